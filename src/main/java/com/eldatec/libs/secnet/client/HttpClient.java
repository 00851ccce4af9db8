/*
 * Runs an HttpRequest over HttpURLConnection, either on the calling thread or on a fixed thread
 * pool, and returns an HttpResponse instead of throwing. Redirects with 301, 302 and 303 are
 * followed here by recursion on the same request object; the final body is read fully into memory,
 * unzipped when the server says gzip. Failures at any stage come back as forClientFailure results
 * carrying whatever status, headers and error body could be read, and async results reach the
 * listener on the main thread unless the request asks for a background callback.
 */
package com.eldatec.libs.secnet.client;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eldatec.libs.core.Logger;
import com.eldatec.libs.secnet.TFGSecureUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    /**
     * Counts followed redirects: redirCount 0 through 19 follow, so 20 are followed and a 21st
     * redirect response is returned as is.
     */
    static final int MAX_REDIRECTS = 20;
    private Handler mainThreadHandler;
    private ExecutorService executorService;

    public HttpClient(int numberOfThreads) {
        executorService = Executors.newFixedThreadPool(numberOfThreads);
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // created the client.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Resolves a relative Location against the previous URL: from .../x/y, "../z" gives .../z and
     * "/z" gives the same host's /z, while an absolute Location replaces it whole.
     */
    private String getFinalUrl(String previousUrl, String newLocation) {
        return URI.create(previousUrl).resolve(newLocation).toString();
    }

    /**
     * Leaves closing the input to the caller; the text form decodes the bytes with the platform
     * default charset.
     */
    private HttpBody readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int i;
            while ((i = is.read(buffer, 0, buffer.length)) != -1) {
                bo.write(buffer, 0, i);
            }
            bo.flush();
        } finally {
            try {
                bo.close();
            } catch (Exception e) {
                // Ignore exception
            }
        }
        byte[] bytes = bo.toByteArray();
        return new HttpBody(bytes, new String(bytes));
    }

    public HttpResponse execute(Context context, HttpRequest request) {
        return execute(context, request, 0);
    }

    public void executeAsync(final Context context, final HttpRequest request) {
        executeAsync(context, request, null);
    }

    private HttpResponse execute(Context context, HttpRequest request, int redirCount) {
        final String urlString = request.buildUrl();
        Logger.log(this, "Invoking: " + urlString);
        final HttpURLConnection conn;
        try {
            // This path never passes the pinning flag, and a non-https URL, including one reached
            // by redirect, fails here as a client failure.
            if (request.secureNetworkingEnabled) {
                conn = (HttpURLConnection) TFGSecureUrlConnection.getSecureURLConnection(context, urlString);
            } else {
                final URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
            }
            // An unknown method name makes setRequestMethod throw, caught below as a client
            // failure.
            conn.setRequestMethod(request.method.toString());
        } catch (Exception ex) {
            // The request could not even be started for some reason, return an object with
            // the error set
            Logger.warn(this, "Unable to open connection", ex);
            return HttpResponse.forClientFailure(ex);
        }

        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        conn.setDoInput(true);
        conn.setConnectTimeout(request.connectTimeout);
        // Both in milliseconds; 0 means wait without limit.
        conn.setReadTimeout(request.readTimeout);

        if (request.body != null) {
            // There is a payload
            conn.setDoOutput(true);
            Writer wr = null;
            try {
                // Raw bytes win over the string form; the string is encoded with request.encoding,
                // and an unknown charset name throws into the catch below.
                if (request.body.getRawBody() != null) {
                    // We have a raw body available, let's write it as a byte array
                    OutputStream os = conn.getOutputStream();
                    os.write(request.body.getRawBody());
                    os.flush();
                } else {
                    // Otherwise, just write the string
                    wr = new OutputStreamWriter(conn.getOutputStream(), request.encoding);
                    wr.write(request.body.getStringBody());
                    wr.flush();
                }
            } catch (Exception ex) {
                // The request body could not be written
                Logger.warn(this, "Unable to output data", ex);
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    // Ignored
                }
                return HttpResponse.forClientFailure(ex);
            } finally {
                try {
                    if (wr != null) {
                        wr.close();
                    }
                } catch (Exception e) {
                    // Ignored
                }
            }
        }

        try {
            // Redirects are handled here so the limit, the 303 rewrite and the secure-networking
            // check apply to every hop.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            int status = conn.getResponseCode();
            // Only 302, 301 and 303 are followed; 307, 308 and other codes are returned as
            // ordinary responses.
            if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER) {
                String newUrl = conn.getHeaderField("Location");

                // A missing or empty Location, or the limit being reached, falls through and
                // returns the redirect response itself.
                if (!TextUtils.isEmpty(newUrl) && redirCount < MAX_REDIRECTS) {
                    // Resolved against request.url, which holds no query string, and buildUrl
                    // appends the query parameters again on the next hop.
                    request.withUrl(getFinalUrl(request.url, newUrl));
                    if (status == HttpURLConnection.HTTP_SEE_OTHER && request.method != HttpMethod.HEAD) {
                        // 303 asks for the result with a GET without the body, so a POST is not
                        // submitted twice.
                        request.withMethod(HttpMethod.GET);
                        request.body = null;
                    }
                    conn.disconnect();
                    // The caller's request is left holding the final URL, method and body.
                    return execute(context, request, redirCount + 1);
                }
            }
            final HttpResponse result = new HttpResponse();
            result.statusCode = conn.getResponseCode();
            result.statusMessage = conn.getResponseMessage();
            // For a status of 400 or above getInputStream throws, so such responses end in the
            // catch below with status and error body filled in. The encoding must be exactly
            // "gzip" to be unzipped.
            final InputStream input = "gzip".equals(conn.getContentEncoding()) ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
            try {
                result.body = readStream(input);
            } finally {
                input.close();
            }
            result.headers = conn.getHeaderFields();
            Logger.log(this, "Response: %d %s", result.getStatusCode(), result.getStatusMessage());
            return result;
        } catch (Exception ex) {
            // The request was not successfully or some other error happened. Do our best to return the
            // status code and message if possible, plus the client exception
            final HttpResponse result = HttpResponse.forClientFailure(ex);
            result.headers = conn.getHeaderFields();
            try {
                result.statusCode = conn.getResponseCode();
            } catch (Exception e) {
                // Some connections throw an exception here
            }

            try {
                result.body = conn.getErrorStream() != null ? readStream(conn.getErrorStream()) : null;
            } catch (Exception e) {
                // The error stream is not available
            }

            final String msg = "Response error: " + result.getStatusCode() + " " + result.getStatusMessage();
            Logger.warn(this, msg, ex);
            try {
                conn.disconnect();
            } catch (Exception e) {
                // Ignored
            }
            return result;
        }
    }

    public void executeAsync(final Context context,
                             final HttpRequest request,
                             @Nullable final ResponseListener listener) {

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Blocking call on a pool thread; with more requests than threads, the rest wait
                // in the executor's queue.
                final HttpResponse response = execute(context, request);

                if (listener == null) {
                    return;
                }

                // true runs the listener on the pool thread; otherwise it is posted to the main
                // thread.
                if (request.handleResponseInBackground) {
                    listener.onResult(response);
                } else {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(response);
                        }
                    });
                }
            }
        });
    }
}
