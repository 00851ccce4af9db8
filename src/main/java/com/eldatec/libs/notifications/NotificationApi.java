/*
 * Both calls build their JSON body from an insertion-ordered map, so keys are written in the order
 * they are put, and hand it to post, which serializes it with NotificationManager's Gson and makes
 * one HTTP POST. post never throws: every outcome becomes a boolean, which only registerTokenSync
 * returns to its caller.
 */
package com.eldatec.libs.notifications;

import android.content.Context;

import com.eldatec.libs.core.DeviceInfoRetriever;
import com.eldatec.libs.core.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls of the push server: registering this device's push token for a user, and asking it to
 * send a push message to another user. The app name (":" replaced by "_") names the app there.
 */
class NotificationApi {

    private static final String BASE_URL = "https://api.push.example/apps/";

    /**
     * Blocks until the server answers; true only for a 200.
     */
    static boolean registerTokenSync(String token, String userId, List<String> optOuts, String appName,
            Context context, boolean debug) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user_id", userId);
        body.put("token", token);
        body.put("opt_outs", optOuts);
        body.put("locale", DeviceInfoRetriever.getLanguageCode());
        body.put("build_n", DeviceInfoRetriever.getAppVersionName(context));
        return post(BASE_URL + safe(appName) + "/notifiers/gcm/device", body, debug);
    }

    /**
     * Returns at once; the request runs on its own thread and its outcome is only logged.
     */
    static void sendPushAsync(final String toUserId, final String messageName, final Map<String, String> messageParams,
            final String appName, Context context, final boolean debug) {
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("user_id", toUserId);
        body.put("message", messageName);
        body.put("params", messageParams);
        // A new thread for each call; nothing waits for it, so a failure never reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(BASE_URL + safe(appName) + "/push", body, debug);
            }
        }, "NotificationApi").start();
    }

    private static String safe(String appName) {
        // For example "game:beta" becomes "game_beta"; null becomes an empty path segment.
        return appName == null ? "" : appName.replace(":", "_");
    }

    private static boolean post(String url, Map<String, Object> body, boolean debug) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 30 s to read; a timeout ends in the catch and returns false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The body is written and the stream closed before getResponseCode waits for the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(NotificationManager.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (debug) {
                Logger.log(NotificationApi.class, "POST %s -> %d", url, code);
            }
            // Any other status, even 201 or 204, counts as a failure.
            return code == 200;
        } catch (Exception e) {
            // Any exception, from the network or from serialization, is logged and turned into
            // false.
            Logger.warn(NotificationApi.class, "POST %s failed: %s", url, e.getMessage());
            return false;
        } finally {
            // Runs on every path, including after an exception, so each call releases its
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
