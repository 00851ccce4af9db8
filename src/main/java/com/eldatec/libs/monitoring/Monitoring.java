/*
 * Runs the monitoring library as a process-wide singleton that the static onStart and onStop hooks
 * act on when it exists. onStart schedules a remote-config download at most once per interval, and
 * onStop stages unstaged events in the database and hands them to the uploader. These jobs, and
 * every event built by senders from createSender, share one single-thread executor, so they run
 * one at a time in submission order. Sending requires the local flag here, the remote config and
 * each sender's own flag to all allow it.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Monitoring {
	private static final String LAST_UPDATE_KEY = "fk39r39u3j_MONITORING_LAST_UPDATE";
	
	static Monitoring sInstance;

	private final Context mContext;

	private boolean mEnable;

	private final List<MonitoringEventSender> mEventSenders;

	private final MonitoringRemoteConfig mMonitoringRemoteConfig;

	private final MonitoringUploader mMonitoringUploader;

	private final ExecutorService mGeneralQueue;

	/**
	 * Minimum age of the stored download time before another config download: 1000 ms in debug,
	 * 7,200,000 ms otherwise.
	 */
	private final long REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS;
	
	private final SharedPreferences mPreferences;
	
	private final MonitoringDatabase mDatabase;
	
	private boolean mUploadingData;
	
	private boolean mDownloadingRemoteConfig;
	
	public static boolean hasBeenInitialized() {
		return sInstance != null;
	}
	
	public static MonitoringBuilder init(Context context) {
		return new MonitoringBuilder(context);
	}
	
	public Monitoring(final Context context, boolean debug) {
		mContext = context;
		mEnable = true;
		mGeneralQueue = Executors.newSingleThreadExecutor();
		mMonitoringRemoteConfig = new MonitoringRemoteConfig(context, debug);

		mEventSenders = Collections.synchronizedList(new ArrayList<MonitoringEventSender>());
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mDatabase = new MonitoringDatabase(context);
		mMonitoringUploader = new MonitoringUploader(mDatabase, debug);
		
		if (debug) {
			REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);
		} else {			
			REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(2);
		}

		sInstance = this;
	}

	public static Monitoring getInstance() {
		if (Monitoring.sInstance == null) {
			throw new IllegalStateException("You must init the monitoring manager module before calling this method. Start by calling MonitoringManager.init(context).");
		}

		return Monitoring.sInstance;
	}
	
	/**
	 * Synchronized with the worker's reset of mDownloadingRemoteConfig, so checking and setting
	 * the flag cannot interleave; a download already queued blocks new ones even after the
	 * interval has passed.
	 */
	private synchronized void downloadRemoteConfigIfNecessary() {
		if (shouldDownloadRemoteConfig()) {
			mDownloadingRemoteConfig = true;
			mGeneralQueue.execute(new Runnable() {
				
				@Override
				public void run() {
					mMonitoringRemoteConfig.downloadConfig();
					updateLastUpdatePref();
					synchronized (Monitoring.this) {
						mDownloadingRemoteConfig = false;
					}
				}
			});
		}
	}
	
	private long readLastUpdateDate() {
		return mPreferences.getLong(LAST_UPDATE_KEY, 0);
	}
	
	private boolean shouldDownloadRemoteConfig() {
		long lastUpdateTime = readLastUpdateDate();
		// With no stored time the default 0 makes the difference the whole current epoch time, so
		// the first call always downloads. Example, non-debug: last update at t and now t +
		// 7,200,001 ms gives a difference above 7,200,000, so a new download is queued.
		boolean shouldUpdate = !mDownloadingRemoteConfig && (System.currentTimeMillis() - lastUpdateTime) > REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS;
		
		return shouldUpdate;
	}
	
	private void updateLastUpdatePref() {
		mPreferences.edit().putLong(LAST_UPDATE_KEY, System.currentTimeMillis()).apply();
	}
	
	public static void onStart() {
		Monitoring monitoring = Monitoring.sInstance;
		
		if (monitoring != null)
			monitoring.downloadRemoteConfigIfNecessary();
	}
	
	public static void onStop() {
		Monitoring monitoring = Monitoring.sInstance;
		
		if (monitoring != null)
			monitoring.uploadData();
	}
	
	/**
	 * The flag is tested and set under the lock but the work runs outside it, so a call made while
	 * a job is queued or running returns at once without queueing another.
	 */
	private void uploadData() {
		synchronized (this) {
			if (mUploadingData) {
				com.eldatec.libs.core.Logger.log(this, "Data is already being upload. New data upload request will be ignored");
				return;
			}
			
			mUploadingData = true;
		}
		
		mGeneralQueue.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
				mDatabase.runBatchTransaction(new Runnable() {
					
					@Override
					public void run() {
						int eventCount = mDatabase.getUnstagedEventCount();
						boolean success = true;
				
						// With no unstaged events, success stays true and the uploader is still
						// called without anything being staged.
						if (eventCount > 0) {
							MonitoringDatabase.IntWrapper uploadNum = MonitoringDatabase.IntWrapper.get(0);
							success = mDatabase.incrementLastUploadNumber(uploadNum);
				
							// A counter that reads 1 after the first increment is advanced once
							// more, so that increment leaves the stored counter at 2.
							if (uploadNum.value == 1)
								success = mDatabase.incrementLastUploadNumber(uploadNum);
				
							if (success)
								success = mDatabase.stageEventsForUpload(0);
						}
				
				
						if (success) {
							com.eldatec.libs.core.Logger.log(this, "Successfully started uploading data");
							mMonitoringUploader.upload();
						} else {
							com.eldatec.libs.core.Logger.log(this, "Failed to start upload");
							// Throwing here makes runBatchTransaction roll back the counter and
							// staging updates and return false.
							throw new SQLException();
						}
				
						synchronized (Monitoring.this) {
							mUploadingData = false;
						}
					}
				});
				} finally {
					// When the body throws, the reset inside it is skipped, so this reset releases
					// the guard on the failure path.
					synchronized (Monitoring.this) {
						mUploadingData = false;
					}
				}
			}
		});

	}

	public MonitoringEventSender createSender(@NonNull String contextName, @NonNull String contextVersion, Map<String, String> contextParams) {
		final MonitoringEventSender monitoringEventSender = new MonitoringEventSender(contextName,
				contextParams == null ? new HashMap<String, String>() : contextParams,
				contextVersion,
				mGeneralQueue,
				mContext,
				mDatabase,
				new MonitoringEventSender.CheckEnableCallback() {

					@Override
					public boolean check() {
						return isEnable();
					}
				});

		mEventSenders.add(monitoringEventSender);

		return monitoringEventSender;
	}

	public boolean isEnable() {
		return mEnable && mMonitoringRemoteConfig.isMonitoringEnable();
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}
	
	/**
	 * Unlike onStop, which uploads without checking, this does nothing while the local flag or the
	 * remote config disables monitoring.
	 */
	public void uploadNow() {
		if (!isEnable())
			return;
		
		uploadData();
	}
}
