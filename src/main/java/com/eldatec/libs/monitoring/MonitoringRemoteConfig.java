/*
 * Decides whether monitoring is on for this install by downloading a JSON config of percentages
 * and drawing a random number against the one that applies. The decision is stored in the default
 * SharedPreferences, so the constructor restores the last result and isMonitoringEnable reports it
 * until downloadConfig runs again. downloadConfig does its network I/O on the calling thread and,
 * whether it succeeds or fails, ends by saving the flag.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eldatec.libs.core.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.json.JSONObject;

public class MonitoringRemoteConfig {
    private static final String STAG_URL = "https://s3.amazonaws.com/tools-monit-config/stag/config";
    private static final String PROD_URL = "https://s3.amazonaws.com/tools-monit-config/prod/config";
    private static final String MONITORING_ENABLE_KEY = "rk3mor23jrk32o04_MONITORING_REMOTE_CONFIG_MONITORING_ENABLE";
    private final SharedPreferences mPreferences;
    /**
     * Current decision; starts as the stored value, false if none was ever saved, and changes only
     * in downloadConfig.
     */
    private boolean mMonitoringEnable;
    private final boolean DEBUG;
    private final String bundleId;

    public MonitoringRemoteConfig(Context context, boolean debug) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mMonitoringEnable = readEnableKey();
        DEBUG = debug;
        bundleId = context.getPackageName();
    }

    /**
     * Reads the whole body into memory and disconnects in every case, even when reading throws. A
     * positive Content-Length presizes the buffer; an unknown length (-1) or 0 falls back to 8192
     * bytes, which only sets the starting capacity.
     */
    private byte[] downloadFile(HttpURLConnection httpCon) throws IOException {
        byte[] data;
        int lenghtOfFile = httpCon.getContentLength();
        ByteArrayOutputStream baos;
        if (lenghtOfFile <= 0) {
            baos = new ByteArrayOutputStream(8192);
        } else {
            baos = new ByteArrayOutputStream(lenghtOfFile);
        }

        OutputStream output = new BufferedOutputStream(baos);
        try {
            InputStream input;
            byte bytes[] = new byte[1024];
            input = new BufferedInputStream(httpCon.getInputStream());
            int count;
            while ((count = input.read(bytes)) >= 0) {
                output.write(bytes, 0, count);
            }
            // Needed before toByteArray, since the BufferedOutputStream may still hold the tail of
            // the data.
            output.flush();
        } finally {
            httpCon.disconnect();
        }
        data = baos.toByteArray();
        return data;
    }

    private boolean readEnableKey() {
        return mPreferences.getBoolean(MONITORING_ENABLE_KEY, false);
    }

    private void saveEnableKey() {
        mPreferences.edit().putBoolean(MONITORING_ENABLE_KEY, mMonitoringEnable).apply();
    }

    public void downloadConfig() {
        Logger.log(this, "Downloading remote config from server");
        try {
            String urlString = DEBUG ? STAG_URL : PROD_URL;
            Logger.log(this, "Using URL: %s", urlString);
            final URL url = new URL(urlString);
            final URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);
            byte[] fileBytes = downloadFile((HttpURLConnection) urlConnection);
            final JSONObject jsonObject = new JSONObject(new String(fileBytes));
            String key = "global";
            // A key equal to the package name overrides "global"; if neither key is present,
            // getDouble throws and the catch below turns monitoring off.
            if (bundleId != null && jsonObject.has(bundleId)) {
                key = bundleId;
            }
            double percentage = jsonObject.getDouble(key);
            // Clamped to 0..100, so 150 acts as 100 (always on) and -5 as 0 (never on).
            percentage = Math.max(0, percentage);
            percentage = Math.min(100, percentage);
            Random random = new Random();
            // nextFloat is in [0, 1), so the draw lies in [0, 100); with 25 about one install in
            // four is enabled, with 0 none and with 100 all.
            mMonitoringEnable = random.nextFloat() * 100.0 < percentage;
            Logger.log(this, "Monitoring remote config downloaded successfully");
        } catch (Exception error) {
            // Any failure, from a timeout to a non-HTTP connection to malformed JSON, lands here
            // and turns monitoring off.
            mMonitoringEnable = false;
            Logger.warn(this, "Failed to parse config: %s. Disabling monitoring for safety.", error.getMessage() != null ? error.getMessage() : "");
        } finally {
            // Runs after success and failure alike, so the next constructor sees the latest
            // decision.
            saveEnableKey();
        }
    }

    public boolean isMonitoringEnable() {
        return mMonitoringEnable;
    }
}
