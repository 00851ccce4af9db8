/*
 * Runs one init attempt on whatever thread executes it. It builds the request bytes once, then
 * takes endpoints from the InitRetryer's shared queue and POSTs to each until one answers HTTP
 * 200. It ends by calling deliverSuccess or deliverFail on the retryer, or returns silently once
 * the callback has been cleared.
 */
package io.bidmachine;

import android.util.Log;

import androidx.annotation.NonNull;

import io.bidmachine.protobuf.InitRequest;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.utils.BMError;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an init attempt's request to its endpoints in turn, on the SDK's background thread: the app's
 * package and the session, as a protobuf InitRequest. The first endpoint that answers 200 with an
 * InitResponse ends the attempt; when none does, the attempt fails with the last endpoint's error.
 */
public final class InitRequestTask implements Runnable {

    private static final String TAG = "BidMachine";
    private static final int TIMEOUT_MS = 10_000;

    private final InitRetryer initTask;

    public InitRequestTask(@NonNull InitRetryer initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        byte[] request = InitRequest.newBuilder()
                .setBundle(initTask.context.getPackageName())
                .setSessionId(SessionManager.get().getSessionId())
                .build()
                .toByteArray();
        // Reported only when the queue was already empty, so that no endpoint was tried.
        BMError error = BMError.internal("No init endpoint");
        String url;
        // poll removes each URL, so the retryer's queue is used up and a second run would find it
        // empty.
        while ((url = initTask.urls.poll()) != null) {
            // A cleared callback means the attempt was cancelled: stop before the next request and
            // deliver nothing.
            if (initTask.callback == null) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-protobuf");
                // try-with-resources closes the body stream before the response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request);
                }
                int status = connection.getResponseCode();
                Log.d(TAG, "init request to " + url + ": HTTP " + status);
                if (status == HttpURLConnection.HTTP_OK) {
                    InitResponse response;
                    try (InputStream in = connection.getInputStream()) {
                        // A body that is not a valid InitResponse throws; the catch below records
                        // the error and the loop moves on to the next endpoint.
                        response = InitResponse.parseFrom(in);
                    }
                    initTask.deliverSuccess(response);
                    return;
                }
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
                error = BMError.connection("Init request failed: HTTP " + status);
            } catch (Exception e) {
                Log.d(TAG, "init request to " + url + " failed: " + e);
                error = BMError.connection("Init request failed: " + e.getMessage());
            } finally {
                if (connection != null) {
                    // Runs on every path, including the return right after a success.
                    connection.disconnect();
                }
            }
        }
        initTask.deliverFail(error);
    }
}
