/*
 * Wraps one writable SQLite database that queues event records as text blobs until they are
 * uploaded. Events are inserted with a null upload_header. Staging fills that column for every
 * unstaged row, the upload blob is read as headers and events concatenated in sequence order, and
 * deleteUploadedData then removes the staged rows and all headers. runBatchTransaction is the
 * shared transaction wrapper, and the other multi-step methods run inside it so their changes
 * commit or roll back together.
 */
package com.eldatec.libs.monitoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldatec.libs.core.Logger;

public class MonitoringDatabase {
	/**
	 * Mutable holder, so a Runnable run inside a transaction can hand a value back to its caller,
	 * as incrementLastUploadNumber does.
	 */
	public static class IntWrapper {
		int value;
		
		private IntWrapper() {}
		
		public static IntWrapper get(int value) {
			IntWrapper wrapper = new IntWrapper();
			wrapper.value = value;
			
			return wrapper;
		}
	}
	
	private static final String DATABASE_FILE_NAME = "13ji1hr1ur91_com.eldatec.libs.monitoring.database";
	
	private static final int DATABASE_VERSION = 1;
	
	private final SQLiteDatabase mDb;
	
	public MonitoringDatabase(Context context) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context, DATABASE_FILE_NAME, DATABASE_VERSION);
		// Opening here creates the schema through DatabaseHelper.onCreate on first use and keeps
		// one connection for the object's lifetime.
		mDb = databaseHelper.getWritableDatabase();
	}
	
	public boolean addEventWithBlobString(String blobString) {
		ContentValues values = new ContentValues();
		values.put("blob_string", blobString);
		// insert reports failure by returning -1 rather than throwing, and that is turned into
		// false.
		if (mDb.insert("events", null, values) == -1) {
			Logger.log("Could not add: %s", blobString);
			return false;
		}
		
		Logger.log(this, "Event was successfully added");
		return true;
	}
	
	public boolean deleteUploadedData() {
		// Both deletes share one transaction, so staged events are never removed without the
		// headers, or the headers without the events.
		boolean success =  runBatchTransaction(new Runnable() {
			
			@Override
			public void run() {
				mDb.execSQL("DELETE FROM events WHERE upload_header IS NOT NULL");
				mDb.execSQL("DELETE FROM upload_headers");
			}
		});
		
		Logger.log(this, success ? "Uploaded data was successfully deleted" : "Could not delete uploaded data");
		return success;
	}
	
	public int getUnstagedEventCount() {
		int count = 0;
		
		try
		{
			Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM events WHERE UPLOAD_HEADER IS NULL", null);

			cursor.moveToFirst();

			if(!cursor.isAfterLast())
			{
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch(SQLException e)
		{
			// A failed count is treated as no unstaged events
		}
		
		return count;
	}
	
	public String getUploadBlobString() {
		String uploadHeaderSql =  "SELECT h.blob_string AS 'blob', h.sequence_number as 'seq', 0 " +
				"FROM upload_headers h";
		
		String eventSql = "SELECT e.blob_string AS 'blob', e.upload_header as 'seq', 1 " +
				"FROM events e";
		
		// Column 2 is the sequence value and column 3 is 0 for headers and 1 for events, so
		// ordering by 2 then 3 puts header N before the events staged with N. Example: header 5,
		// events of 5, header 6, events of 6.
		String unionSql = "SELECT * FROM ( " +
				uploadHeaderSql + " " +
				"UNION ALL " + 
				" " + eventSql + 
				") " +
				"ORDER BY 2, 3";
	
		Cursor cursor;
		try
		{
			cursor = mDb.rawQuery(unionSql, null);
		}
		catch(SQLException e)
		{
			// A failed query yields null, while an empty database yields an empty string.
			return null;
		}
		
		cursor.moveToFirst();

		StringBuilder builder = new StringBuilder();
		while(!cursor.isAfterLast())
		{
			String str = cursor.getString(0);
			// Null blobs are skipped; event blobs written by MonitoringEventSender end with a
			// newline, so the result keeps one record per line.
			if(str != null)
			{
				builder.append(str);
			}
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return builder.toString();
	}
	
	public boolean incrementLastUploadNumber(final IntWrapper uploadNumber)
	{
		boolean success =  runBatchTransaction(new Runnable() {
			
			@Override
			public void run() {
				// If top_analytics_info has no row, the UPDATE changes nothing, the SELECT finds
				// nothing, and uploadNumber keeps the value it was given.
				mDb.execSQL("UPDATE top_analytics_info SET last_upload_number = (last_upload_number + 1)");
				Cursor cursor = mDb.rawQuery("SELECT last_upload_number FROM top_analytics_info", null);
				cursor.moveToFirst();
				if(!cursor.isAfterLast())
				{
					uploadNumber.value = cursor.getInt(0);
				}
				cursor.close();
			}
		});
		return success;
	}
	
	public boolean runBatchTransaction(Runnable runnable)
	{
		// setTransactionSuccessful is reached only if the runnable returns normally;
		// endTransaction then commits, and otherwise it rolls back. Exceptions are logged and
		// turned into false, and endTransaction still runs before that return.
		mDb.beginTransaction();
		try
		{
			runnable.run();
			mDb.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			Logger.log("Could not run batch transaction: %s", e.getMessage() != null ? e.getMessage() : "");
			return false;
		}
		finally
		{
			mDb.endTransaction();
		}
		
		return true;
	}
	
	public boolean stageEventsForUpload(long uploadHeader) {
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("upload_header", uploadHeader);
			// Marks every row with a null upload_header; the number of rows changed is not
			// checked, so zero rows still returns true.
			mDb.update("events", cv, "upload_header is NULL", null);
			return true;
		}
		catch(SQLException e)
		{
			return false;
		}
	}
	
	public boolean vacuumIfRequired() {

			try
			{
				// Runs on every call; any SQLException is logged and reported as false.
				mDb.execSQL("VACUUM");
				com.eldatec.libs.core.Logger.log(this, "Successfully vacuumed the database");
				return true;
			}
			catch (SQLException e)
			{
				com.eldatec.libs.core.Logger.log(this, "Could not vacuum: %s", e.getMessage() != null ? e.getMessage() : "");
				return false;
			}
		}

	public static final class DatabaseHelper extends SQLiteOpenHelper {
		private DatabaseHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if(db == null) {
				throw new IllegalArgumentException("db cannot be null");
			}
			db.execSQL("CREATE TABLE events (event_id INTEGER PRIMARY KEY AUTOINCREMENT, upload_header INTEGER, blob_string TEXT NOT NULL);");
			//----------------------------------------------------------------------------------------
			// Amp table creation
			db.execSQL("CREATE TABLE top_analytics_amp_conditions (condition_id INTEGER PRIMARY KEY AUTOINCREMENT, rule_id INTEGER, attribute_name TEXT, operator TEXT, FOREIGN KEY(rule_id) REFERENCES top_analytics_amp_rule(rule_id) ON DELETE CASCADE );");
			db.execSQL("CREATE TABLE top_analytics_amp_conditions_values (condition_id INTEGER, value TEXT, FOREIGN KEY(condition_id) REFERENCES top_analytics_amp_conditions(condition_id) ON DELETE CASCADE );");
			db.execSQL("CREATE TABLE top_analytics_amp_rule (rule_id INTEGER PRIMARY KEY AUTOINCREMENT, rule_name TEXT UNIQUE,  expiration INTEGER, phone_location TEXT, phone_size_width INTEGER, phone_size_height INTEGER, tablet_location TEXT, tablet_size_width INTEGER, tablet_size_height INTEGER, display_seconds INTEGER, display_session INTEGER, version INTEGER, did_display INTEGER, times_to_display INTEGER, internet_required INTEGER, ab_test TEXT, campaign_id INTEGER, ttl_expiration INTEGER, update_on_ttl_expiration INTEGER, location TEXT, conversion_expiration INTEGER, devices TEXT);");
			db.execSQL("CREATE TABLE top_analytics_amp_ruleevent (rule_id INTEGER, event_name TEXT, FOREIGN KEY(rule_id) REFERENCES top_analytics_amp_rule(rule_id) ON DELETE CASCADE );");
			//----------------------------------------------------------------------------------------			
			db.execSQL("CREATE TABLE top_analytics_identifiers (key TEXT PRIMARY KEY, value TEXT);");
			db.execSQL("CREATE TABLE top_analytics_info (schema_version INTEGER PRIMARY KEY, last_upload_number INTEGER, last_session_number INTEGER, opt_out BOOLEAN, last_close_event INTEGER, last_flow_event INTEGER, last_session_start REAL, app_key CHAR(64), custom_d0 CHAR(64), custom_d1 CHAR(64), custom_d2 CHAR(64), custom_d3 CHAR(64) , customer_id CHAR(64), queued_close_event_blob TEXT, fb_attribution TEXT, custom_d4 CHAR(64), custom_d5 CHAR(64), custom_d6 CHAR(64), custom_d7 CHAR(64), custom_d8 CHAR(64), custom_d9 CHAR(64));");
			db.execSQL("CREATE TABLE upload_headers (sequence_number INTEGER PRIMARY KEY, blob_string TEXT);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
		@Override
		public void onOpen(SQLiteDatabase db)
		{
			super.onOpen(db);
			// Foreign key enforcement is set per connection in SQLite and is off by default, so it
			// is switched on at each open for the ON DELETE CASCADE links between the amp tables.
			if(!db.isReadOnly())
			{
				// Enable foreign key constraints
				db.execSQL("PRAGMA foreign_keys = ON;");
			}
		}

	}
}
