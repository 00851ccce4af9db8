/*
 * Maps abnormal-ad records between a database Cursor row and ContentValues. fromCursor reads the
 * row the cursor is already on by fixed column index, and toContentValues writes the fields under
 * short column keys. The two collection fields travel as JSON array text: JSONArray writes them
 * and JsonUtils2 reads them back. Neither method moves the cursor or touches the database.
 */
package p.haeg.adnetworks;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;

import org.json.JSONArray;

public class AbNormalAdCursorMapper extends CursorMapper<AbNormalAd> {

    @Nullable
    @Override
    public AbNormalAd fromCursor(Cursor cursor) {
        // A null or empty cursor gives null. Otherwise the current row is read, so the caller must
        // position the cursor first. Column 0 is never read.
        if(cursor != null && cursor.getCount() >= 1) {
            AbNormalAd ad = new AbNormalAd();
            ad.setPimp_id(cursor.getString(1));
            ad.setImp_id(cursor.getString(2));
            ad.setCreative_id(cursor.getString(3));
            ad.setUnit_id(cursor.getString(4));
            ad.setAd_type(cursor.getInt(5));
            ad.setAd_format(cursor.getInt(6));
            ad.setAd_format_class(cursor.getInt(7));
            ad.setAd_network(cursor.getInt(8));
            ad.setAd_network_ver(cursor.getString(9));
            // Flags are stored as integers and only 1 maps to true, so 0, 2 or any other value
            // reads as false.
            ad.setClicked(cursor.getInt(10) == 1);
            ad.setClosed(cursor.getInt(11) == 1);
            ad.setKilled(cursor.getInt(12) == 1);
            ad.setBlocked(cursor.getInt(13) == 1);
            // Column 14, between blocked and clicks, is skipped here and parsed as JSON inside the
            // try below.
            ad.setClicks(cursor.getInt(15));
            ad.setVideo_duration(cursor.getLong(16));
            ad.setDisplay_time(cursor.getLong(17));
            ad.setEnd_time(cursor.getLong(18));
            ad.setReturn_time(cursor.getLong(19));
            ad.setBlock_time(cursor.getLong(20));
            ad.setSession_seconds(cursor.getInt(21));
            ad.setNumber_of_ads_in_session(cursor.getInt(22));

            // The four reads share one try, so a failure stops the rest. If the blocked-triggers
            // text in column 14 fails to parse, the clicks timestamps, seen count and last seen
            // also keep the defaults of a new AbNormalAd, and the ad is still returned.
            try {
                ad.setBlocked_triggers(JsonUtils2.toIntSet(cursor.getString(14)));
                ad.setClicks_timestamp(JsonUtils2.toLongList(cursor.getString(23)));
                ad.setNumber_of_seen(cursor.getInt(24));
                ad.setLast_seen(cursor.getLong(25));
            } catch (Exception e) {
                // ignored; these fields keep their defaults
            }

            return ad;
        }
        return null;
    }

    @NonNull
    public ContentValues toContentValues(AbNormalAd abNormalAd) {
        ContentValues contentValues = new ContentValues();
        // A null ad yields an empty ContentValues, never null, which keeps the NonNull contract.
        if(abNormalAd == null) {
            return contentValues;
        }
        contentValues.put("puuid", abNormalAd.getPimp_id());
        contentValues.put("iuuid", abNormalAd.getImp_id());
        contentValues.put("cid", abNormalAd.getCreative_id());
        contentValues.put("uid", abNormalAd.getUnit_id());
        contentValues.put("adt", abNormalAd.getAd_type());
        contentValues.put("adf", abNormalAd.getAd_format());
        contentValues.put("adfc", abNormalAd.getAd_format_class());
        contentValues.put("ab", abNormalAd.getAd_network());
        contentValues.put("anv", abNormalAd.getAd_network_ver());
        contentValues.put("clicked", abNormalAd.getClicked());
        contentValues.put("closed", abNormalAd.getClosed());
        contentValues.put("killed", abNormalAd.getKilled());
        contentValues.put("blocked", abNormalAd.getBlocked());
        contentValues.put("clicks", abNormalAd.getClicks());
        contentValues.put("duration", abNormalAd.getVideo_duration());
        contentValues.put("dt", abNormalAd.getDisplay_time());
        contentValues.put("et", abNormalAd.getEnd_time());
        contentValues.put("rt", abNormalAd.getReturn_time());
        contentValues.put("bt", abNormalAd.getBlock_time());
        contentValues.put("st", abNormalAd.getSession_seconds());
        contentValues.put("nads", abNormalAd.getNumber_of_ads_in_session());
        // Collections are stored as JSON array text: a trigger set holding 3 and 7 becomes text
        // such as [3,7], the kind of text fromCursor parses with JsonUtils2.
        contentValues.put("blocked_triggers", new JSONArray(abNormalAd.getBlocked_triggers()).toString());
        contentValues.put("cts", new JSONArray(abNormalAd.getClicks_timestamp()).toString());
        return contentValues;
    }
}
