/*
 * Turns a named event and its parameters into one line of JSON and stores it in the shared
 * monitoring database. send checks the enable flags on the caller's thread, then queues the build
 * on the shared executor. There the device, app, network and advertising fields are gathered and
 * the line is inserted. Fields are assembled by string concatenation, and the parameter map is
 * serialized through JSONObject.
 */
package com.eldatec.libs.monitoring;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.eldatec.libs.core.DeviceInfoRetriever;
import com.eldatec.libs.core.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class MonitoringEventSender {
	public interface CheckEnableCallback {
		boolean check();
	}
	
	/**
	 * Static, so the first successful lookup is shared by every sender; while it is null, each
	 * event retries the lookup.
	 */
	private static String mAdvertisingId;
	
	private final Context mContext;
	
	private final String mContextName;
	
	private final Map<String, String> mContextParams;
	
	private final String mContextVersion;
	
	private final CheckEnableCallback mCheckEnableCallback;
	
	private final ExecutorService mGeneralQueue;
	
	private final MonitoringDatabase mDatabase;
	
	private boolean mEnable;
	
	public MonitoringEventSender(@NonNull String contextName,
								 Map<String, String> contextParams,
								 String contextVersion,
								 @NonNull ExecutorService generalQueue,
								 @NonNull Context context,
								 @NonNull MonitoringDatabase database,
								 @NonNull CheckEnableCallback checkEnableCallback) {
		mContext = context;
		mContextName = contextName;
		mContextParams = contextParams == null ? new HashMap<String, String>(): contextParams;
		mContextVersion = contextVersion == null ? "N/A" : contextVersion;
		mDatabase = database;
		mGeneralQueue = generalQueue;
		mCheckEnableCallback = checkEnableCallback;
		mEnable = true;
	}
	
	private boolean checkWifiOnAndConnected() {
        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            // A network id of -1 means the adapter is on but not associated with an access point.
            if( wifiInfo == null || wifiInfo.getNetworkId() == -1 ){
                return false; // Not connected to an access point
            }
            return true; // Connected to an access point
        }
        else {
            return false; // Wi-Fi adapter is OFF
        }
    }
	
	private String escapedString(String src) {
		// A capacity of twice the input covers the common two-character escapes without regrowing.
		StringBuilder dst = new StringBuilder(src.length() * 2);
		char c;

		for (int i = 0; i < src.length(); i++)
		{
			c = src.charAt(i);
			switch (c)
			{
			case '"':
				dst.append("\\\"");
				break;
			case '\\':
				dst.append("\\\\");
				break;
			case '\b':
				dst.append("\\b");
				break;
			case '\f':
				dst.append("\\f");
				break;
			case '\n':
				dst.append("\\n");
				break;
			case '\r':
				dst.append("\\r");
				break;
			case '\t':
				dst.append("\\t");
				break;
			default:
				// Other control characters below space become a backslash-u escape with four
				// lowercase hex digits, so code 1 is written as a backslash followed by u0001.
				if (c < ' ')
					dst.append(String.format("\\u%04x", (int)c));
				else
					dst.append(c);
			}
		}

		return dst.toString();
	}
	
	private String formatAttributeWithName(String name, String value) {
		return formatAttributeWithName(name, value, false);
	}
	
	/**
	 * The value is quoted as given, without escaping; callers pass values that may need it
	 * through escapedString. A null value becomes JSON null.
	 */
	private String formatAttributeWithName(String name, String value, boolean first) {
		String comma = first ? "" : ",";
		String strName = "\"" + name + "\"";
		String strValue = value != null ? "\"" + value + "\"" : "null";
		return comma + strName + ":" + strValue;
	}
	
	private String getAdvertisingId() {
		if (mAdvertisingId == null)
		{
			try
			{
				// This blocking lookup runs only from send's queued task, off the caller's thread;
				// on failure the id stays null and is written as JSON null.
				mAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
			}
			catch (Exception e)
			{
				Logger.log(this, "Could not get advertising id: %s", e.getMessage() != null ? e.getMessage() : "");
			}
		}
		return mAdvertisingId;
	}
	
	@SuppressLint("MissingPermission")
	private String getNetworkType() {
		if (checkWifiOnAndConnected()) 
			return "Wifi";
		
		TelephonyManager teleMan = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType;
		
		// From Android R on, getNetworkType is not called, so without Wi-Fi the result is always
		// Unknown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			networkType = teleMan.getNetworkType();
		else
			networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		
		switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return "3G";
        case TelephonyManager.NETWORK_TYPE_LTE:
            return "4G";
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return "2G";
        default:
            return "Unknown";
    }
	}
	
	public boolean isEnable() {
		// This sender's flag and the owner's callback must both be true; in Monitoring the
		// callback combines its own flag with the remote config.
		return mEnable && mCheckEnableCallback.check();
	}

	public void send(String eventName) {
		send(eventName, null);
	}
	
	public void setEnable(boolean enable) {
		mEnable = enable;
	}
	
	public void send(final String eventName, final Map<String, String> eventParams) {
		// Checked on the caller's thread at call time; disabling later does not cancel events
		// already queued.
		if (!isEnable()) {
			Logger.log(this, "Ignoring event: %s (monitoring is disabled)", eventName);
			return;
		}
		
		Logger.log(this, "event: %s", eventName);
		
		final String formattedEventName = mContextName + "." + eventName;	
		// Context parameters are put after the event's own, so on a shared key the context value
		// wins. Example: event {a=1, k=x} with context {k=y} gives {a=1, k=y}. The copy keeps
		// later changes to the caller's map out of the queued task.
		final Map<String, String> finalEventParams = eventParams != null ? new HashMap<String, String>(eventParams) : new HashMap<String, String>();
		finalEventParams.putAll(mContextParams);
		
		mGeneralQueue.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// A null or empty name is rejected here on the worker thread, after
					// formattedEventName has already been built from the context name, a dot and
					// the name.
					if (eventName == null || eventName.length() == 0) {
						Logger.warn(this, "Event tagged without a name. Skipping.");
						return;
					}
					
					StringBuilder builder = new StringBuilder("{");
					
					// Only the event name, app version, context version and device model go
					// through escapedString; other values are inserted as returned.
					builder.append(formatAttributeWithName("n", escapedString(formattedEventName), true));		
					builder.append(formatAttributeWithName("lv", "android_1.1.0-RC.1"));
					builder.append(formatAttributeWithName("au", mContext.getPackageName()));
					builder.append(formatAttributeWithName("dp", "android"));
					builder.append(formatAttributeWithName("dc", DeviceInfoRetriever.getRegionCode()));
					builder.append(formatAttributeWithName("dov", DeviceInfoRetriever.getSystemVersion()));
					builder.append(formatAttributeWithName("dll", DeviceInfoRetriever.getLanguageCode()));
					builder.append(formatAttributeWithName("dlc", DeviceInfoRetriever.getRegionCode()));
					String appVersionName = DeviceInfoRetriever.getAppVersionName(mContext);
					builder.append(formatAttributeWithName("av", appVersionName != null ? escapedString(appVersionName) : null));
					builder.append(formatAttributeWithName("ct", Long.toString(System.currentTimeMillis())));
					builder.append(formatAttributeWithName("ctxv", escapedString(mContextVersion)));
					builder.append(formatAttributeWithName("adid", getAdvertisingId()));
					String deviceModel = DeviceInfoRetriever.getDeviceModel();
					builder.append(formatAttributeWithName("dmo", deviceModel != null ? escapedString(deviceModel) : null));
					
					builder.append(formatAttributeWithName("netw", getNetworkType()));

					// The attrs object appears only when the caller passed a map, so context
					// parameters alone are not written.
					if(eventParams != null) {
						builder.append(",\"attrs\":");
						JSONObject json = new JSONObject(finalEventParams);
						builder.append(json.toString());
					}
					
					// The trailing newline makes each stored record one line, so records
					// concatenated by getUploadBlobString stay one per line.
					builder.append("}\n");
					
					Logger.log(this, mDatabase.addEventWithBlobString(builder.toString()) ? "Tagged event: %s" : "Failed to tag event: %s", eventName);
				} catch (Exception e) {
					// Any failure while building is logged and the event is dropped without retry.
					Logger.log(this, "Failed to create event: %s <> Exception: %s", formattedEventName, e.getMessage() != null ? e.getMessage() : "");
				}
			}
		});
	}
}
