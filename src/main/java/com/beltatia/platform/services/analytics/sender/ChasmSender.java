/*
 * Uploads analytics log bodies. send encodes the text as UTF-8, gzips it and hands the result to
 * request, which posts it to an environment-specific URL and reports the outcome as an
 * AnalyticsRequestInfo. That result carries the body size, a success flag, the write latency and a
 * status code; negative codes from parseFailedRequestStatusCode stand for local failures instead
 * of HTTP responses. Failures are returned as values rather than thrown, and only the test URL can
 * be changed after construction, through setTestUrl.
 */
package com.beltatia.platform.services.analytics.sender;

import android.util.Log;

import com.eldatec.libs.core.Logger;
import com.beltatia.platform.services.analytics.Environment;
import com.beltatia.platform.services.analytics.topaz.AnalyticsRequestInfo;
import com.beltatia.platform.services.analytics.topaz.Constants;
import com.beltatia.platform.services.analytics.topaz.TopazClient;
import com.beltatia.platform.services.analytics.zip.GZip;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

/**
 * Sends gzip-compressed analytics uploads over HTTP.
 */
public class ChasmSender implements EventSender {
    private static final String ANALYTICS_URL = "https://analytics.vendor.example/api/v2/applications/%s/uploads";
    private static final String ANALYTICS_STAG_URL = "https://analytics-stag.vendor.example/api/v2/applications/%s/uploads";
    /**
     * Template whose %s receives the API key; it is used only in the test environment and can be
     * replaced through setTestUrl.
     */
    private String analyticsTestUrl = "localhost:50000/api/v2/applications/%s/uploads";
    private final String apiKey;
    private final Environment environment;

    public ChasmSender(String apiKey, Environment environment) {
        this.apiKey = apiKey;
        this.environment = environment;
    }

    /**
     * Builds the upload URL for the current environment (test, production or staging)
     *
     * @return an URL string
     */
    private String getUrl() {
        // Test formats the settable template, production concatenates the key into a fixed URL,
        // and every other environment, staging included, substitutes the key into the staging
        // template.
        return this.environment == Environment.TEST ?
                String.format(this.analyticsTestUrl, this.apiKey) :
                this.environment == Environment.PRODUCTION ?
                        "https://analytics.vendor.example/api/v2/applications/" + this.apiKey + "/uploads" : ANALYTICS_STAG_URL.replace("%s", this.apiKey);
    }

    /**
     * Uploads the given data to the URL for the current environment
     *
     * @param installId   install id sent in the x-install-id header
     * @param uncompressed gzip-compressed body to send
     * @return request size, success flag, latency and status code
     */
    private AnalyticsRequestInfo request(String installId, byte[] uncompressed) {
        String url = this.getUrl();
        if (Constants.IS_LOGGABLE) {
            Log.d("Topaz", "Upload: " + url);
        }

        OutputStream out = null;
        HttpURLConnection conn = null;
        long latencyMillis = 0L;

        AnalyticsRequestInfo result;
        try {
            conn = TopazClient.getHttpURLConnection(url);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-gzip");
            conn.setRequestProperty("Content-Encoding", "gzip");
            // Upload time in whole seconds, rounded to the nearest second; for example 1500 ms
            // since the epoch gives 2.
            conn.setRequestProperty("x-upload-time", Long.toString(Math.round(System.currentTimeMillis() / 1000.0)));
            conn.setRequestProperty("x-install-id", installId);
            conn.setRequestProperty("x-app-id", this.apiKey);
            conn.setRequestProperty("x-client-version", "2.0.0-rc.4");
            // Fixed-length streaming requires writing exactly this many bytes, which the single
            // write below does.
            conn.setFixedLengthStreamingMode(uncompressed.length);

            // Latency covers opening the output stream and writing the body, not waiting for the
            // response code.
            long start = System.currentTimeMillis();

            try {
                out = conn.getOutputStream();
                out.write(uncompressed);
            } finally {
                if (out != null) {
                    out.flush();
                    out.close();
                    // Latency is recorded only when a stream was obtained; if getOutputStream
                    // throws, it stays 0 in the failure result.
                    latencyMillis = System.currentTimeMillis() - start;
                }

            }

            int responseCode = conn.getResponseCode();
            Logger.log(ChasmSender.class, "Upload complete with status %d", new Object[]{responseCode});
            // Only 5xx responses count as failures; every other code, including 4xx, is reported
            // as success.
            if (responseCode >= 500 && responseCode <= 599) {
                result = new AnalyticsRequestInfo(uncompressed.length, false, latencyMillis, responseCode);
                return result;
            }

            result = new AnalyticsRequestInfo(uncompressed.length, true, latencyMillis, responseCode);
        } catch (MalformedURLException e) {
            Logger.warn(ChasmSender.class, "Upload failed: MalformedURLException", e);
            // Each caught exception maps to a negative status so callers can tell local failures
            // from HTTP codes; for example an IOException yields -3.
            result = new AnalyticsRequestInfo(uncompressed.length, false, latencyMillis, this.parseFailedRequestStatusCode(ChasmSender.FailedRequestStatusCode.MALFORMED_URL));
            return result;
        } catch (IOException e) {
            Logger.warn(ChasmSender.class, "Upload failed: IOException", e);
            result = new AnalyticsRequestInfo(uncompressed.length, false, latencyMillis, this.parseFailedRequestStatusCode(ChasmSender.FailedRequestStatusCode.IO_EXCEPTION));
            return result;
        } finally {
            // The connection is disconnected on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }

        }

        return result;
    }

    /**
     * Request errors that are mapped to negative status codes.
     */
    public enum FailedRequestStatusCode {
        EMPTY_BODY,
        MALFORMED_URL,
        IO_EXCEPTION;
    }

    /**
     * Translates the FailedRequestStatusCode to an -1, -2, or -3
     *
     * @param code FailedRequestStatusCode to translate
     * @return -1, -2, or -3 representing the error that was found during the HTTP request
     */
    public int parseFailedRequestStatusCode(ChasmSender.FailedRequestStatusCode code) {
        // Maps each failure kind to a distinct negative code; -1000 is the fallback for an
        // unmatched value.
        switch (code) {
            case EMPTY_BODY:
                return -1;
            case MALFORMED_URL:
                return -2;
            case IO_EXCEPTION:
                return -3;
            default:
                return -1000;
        }
    }

    /**
     * Compresses the body and uploads it
     * @param installId the install id
     * @param body an analytics log body
     *
     * @return request information such as the size, latency and the status code
     * */
    @Override
    public AnalyticsRequestInfo send(String installId, String body) {
        // Counts UTF-16 characters for the log message only; the size reported on upload comes
        // from the compressed bytes.
        int bytes = 0;
        if (body != null) {
            bytes = body.length();
        }

        if (Constants.IS_LOGGABLE) {
            Log.v("Topaz", String.format("Upload body before compression (%d bytes): %s", bytes, body));
        }


        // A null body fails with -1 before compression, with size and latency both 0.
        if (body == null) {
            return new AnalyticsRequestInfo(0, false, 0, this.parseFailedRequestStatusCode(ChasmSender.FailedRequestStatusCode.EMPTY_BODY));
        }
        byte[] uncompressed = body.getBytes(StandardCharsets.UTF_8);

        GZip gzip;
        gzip = new GZip();
        byte[] compressed = gzip.zip(uncompressed);
        // A null or empty gzip result is also reported as an empty-body failure (-1) without any
        // network call.
        if (compressed != null && compressed.length != 0) {
            return this.request(installId, compressed);
        }
        return new AnalyticsRequestInfo(0, false, 0, this.parseFailedRequestStatusCode(ChasmSender.FailedRequestStatusCode.EMPTY_BODY));
    }

    public void setTestUrl(String testUrl) {
        this.analyticsTestUrl = testUrl;
    }
}
