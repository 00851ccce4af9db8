package com.localytics.android;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Localytics SDK's session (com.localytics.android), through which the older
 * analytics library reports with Topaz on: the members the project calls. The session keeps the
 * identifiers set on it as its header and uploads each event tagged, with that header, as one JSON
 * object ({"header": {...}, "event": {"name": ..., "attributes": {...}}}) to its platform's upload
 * URL. Until the code sets the URLs (TFGAnalyticsUtil points them at its QA service) nothing is
 * uploaded. Opening, closing and screens are printed.
 */
public final class LocalyticsSession {
    /** The upload URLs, which the code sets by reflection; this stand-in posts to its platform's. */
    static final class UploadHandler {
        private static String ANALYTICS_GOOGLE_URL;
        private static String ANALYTICS_AMAZON_URL;
        private static String ANALYTICS_URL_HTTP;
    }

    private final SupportedPlatforms platform;
    private final Map<String, String> header = new LinkedHashMap<>();

    public LocalyticsSession(SupportedPlatforms platform) {
        this.platform = platform;
    }

    public void open() {
        System.out.println("LocalyticsSession.open");
    }

    public void close() {
        System.out.println("LocalyticsSession.close");
    }

    public synchronized void setCustomerData(String key, String value) {
        header.put(key, value);
    }

    public void tagScreen(String screen) {
        System.out.println("LocalyticsSession.tagScreen " + screen);
    }

    /** Uploads the event with the header, on the caller's thread; a failed upload is printed and dropped. */
    public void tagEvent(String name, Map<String, String> attributes) {
        String url = platform == SupportedPlatforms.AMAZON ? UploadHandler.ANALYTICS_AMAZON_URL : UploadHandler.ANALYTICS_GOOGLE_URL;
        if (url == null) {
            System.out.println("LocalyticsSession.tagEvent " + name + " " + attributes + " (no upload URL)");
            return;
        }
        String result;
        try {
            JSONObject upload = new JSONObject();
            synchronized (this) {
                upload.put("header", new JSONObject(header));
            }
            upload.put("event", new JSONObject().put("name", name).put("attributes", new JSONObject(attributes)));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(upload.toString().getBytes(StandardCharsets.UTF_8));
            }
            result = "uploaded (" + connection.getResponseCode() + ")";
            connection.disconnect();
        } catch (Exception e) {
            result = "upload failed: " + e;
        }
        System.out.println("LocalyticsSession.tagEvent " + name + " " + attributes + " " + result);
    }
}
