/*
 * Collects everything one HTTP call needs, then hands itself to an HttpClient to run. The
 * constructor sets GET, 30-second connect and read timeouts, secure networking on, callbacks on
 * the main thread and UTF-8, and any with* call can change these before execute or executeAsync;
 * the verb methods set the method and run in one step. Query values and, by default, header values
 * are URL-encoded as they are added, so buildUrl only joins them.
 */
package com.eldatec.libs.secnet.client;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fluent builder: every with* method changes this instance and returns it. HttpClient also changes
 * the URL while following redirects, and after a 303 the method to GET and the body to none.
 */
public class HttpRequest {

    private static final String CHARSET = "UTF-8";
    /**
     * Static and shared: requests that never call withHttpClient all run async work on the same
     * four threads.
     */
    private static final HttpClient defaultHttpClient = new HttpClient(4);

    private HttpClient customHttpClient = defaultHttpClient;

    HttpMethod method;
    String url;
    HttpBody body;
    String encoding;
    int connectTimeout;
    int readTimeout;
    boolean secureNetworkingEnabled;
    boolean handleResponseInBackground;
    Map<String, String> queryParams;
    Map<String, String> headers;
    Context context;

    public HttpRequest(Context context) {
        // Only the application context is kept, so a request held by a worker thread does not
        // retain a short-lived context such as an Activity.
        this.context = context.getApplicationContext();
        withMethod(HttpMethod.GET);
        withConnectTimeout(30000);
        withReadTimeout(30000);
        // With this default, a plain http URL fails as a client failure unless
        // withSecureNetworking(false) is called.
        withSecureNetworking(true);
        withHandleResponseInBackground(false);
        withEncoding("UTF-8");
    }

    public static HttpRequest create(Context context) {
        return new HttpRequest(context);
    }

    /**
     * Keys go in as given and values were already encoded by withQueryParam, e.g. q = "a b"
     * becomes "?q=a+b". Order follows HashMap iteration, not the order of the calls.
     */
    public String buildUrl() {
        if (queryParams != null && !queryParams.isEmpty()) {
            StringBuilder query = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                query.append(first ? '?' : '&');
                query.append(param.getKey());
                query.append('=');
                query.append(param.getValue());
                first = false;
            }
            return url + query.toString();
        }
        return url;
    }

    /**
     * Each verb method overwrites the method on this instance and leaves the URL, headers and body
     * as they were set.
     */
    public HttpResponse delete() {
        return withMethod(HttpMethod.DELETE).execute();
    }

    public void deleteAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.DELETE).executeAsync(listener);
    }

    /**
     * Blocks the calling thread until the whole response is read.
     */
    public HttpResponse execute() {
        return customHttpClient.execute(context, this);
    }

    public void executeAsync(@Nullable ResponseListener listener) {
        customHttpClient.executeAsync(context, this, listener);
    }

    public HttpResponse get() {
        return withMethod(HttpMethod.GET).execute();
    }

    public void getAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.GET).executeAsync(listener);
    }

    public HttpResponse head() {
        return withMethod(HttpMethod.HEAD).execute();
    }

    public void headAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.HEAD).executeAsync(listener);
    }

    public HttpResponse options() {
        return withMethod(HttpMethod.OPTIONS).execute();
    }

    public void optionsAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.OPTIONS).executeAsync(listener);
    }

    public HttpResponse post() {
        return withMethod(HttpMethod.POST).execute();
    }

    public void postAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.POST).executeAsync(listener);
    }

    public HttpResponse put() {
        return withMethod(HttpMethod.PUT).execute();
    }

    public void putAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.PUT).executeAsync(listener);
    }

    public HttpResponse trace() {
        return withMethod(HttpMethod.TRACE).execute();
    }

    public void traceAsync(@Nullable ResponseListener listener) {
        withMethod(HttpMethod.TRACE).executeAsync(listener);
    }

    /**
     * Passes encode false because URL-encoding would turn Base64's '+', '/' and '=' into percent
     * escapes; e.g. user "a" and password "b" give "Basic YTpi".
     */
    public HttpRequest withBasicAuth(String user, String password) {
        final String auth = user.concat(":").concat(password);
        final String header = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
        withHeader("Authorization", header, false);
        return this;
    }

    /**
     * Each withBody replaces any earlier body; a JSONObject is sent as its toString text.
     */
    public HttpRequest withBody(String body) {
        this.body = new HttpBody(body);
        return this;
    }

    public HttpRequest withBody(JSONObject jsonBody) {
        this.body = new HttpBody(jsonBody.toString());
        return this;
    }

    public HttpRequest withBody(byte[] rawBody) {
        this.body = new HttpBody(rawBody);
        return this;
    }

    public HttpRequest withConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest withContentType(String contentType) {
        return withHeader("Content-Type", contentType, false);
    }

    public HttpRequest withEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    public HttpRequest withHandleResponseInBackground(boolean value) {
        handleResponseInBackground = value;
        return this;
    }

    /**
     * Encodes by default, so "a b" is sent as "a+b"; use the three-argument form for values that
     * must pass unchanged, as withContentType does for "application/json", which would otherwise
     * become "application%2Fjson".
     */
    public HttpRequest withHeader(String name, Object value) {
        return withHeader(name, value, true);
    }

    public HttpRequest withHeader(String name, Object value, boolean encode) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        try {
            // String.valueOf turns a null value into the text "null".
            String headerValue = String.valueOf(value);
            if (encode) {
                headerValue = URLEncoder.encode(headerValue, CHARSET);
            }
            // A second call with the same name replaces the first; names are compared exactly,
            // case included.
            headers.put(name, headerValue);

            return this;
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException("Invalid header: " + name + "=" + value, ex);
        }
    }

    /**
     * Every value goes through withHeader's default encoding.
     */
    public HttpRequest withHeaders(Map<String, Object> headers) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            withHeader(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public HttpRequest withHeaders(Map<String, Object> headers, boolean encode) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            withHeader(entry.getKey(), entry.getValue(), encode);
        }
        return this;
    }

    public HttpRequest withHttpClient(HttpClient httpClient) {
        this.customHttpClient = httpClient;
        return this;
    }

    public HttpRequest withMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpRequest withQueryParam(String name, Object value) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }

        try {
            final String valueStr = String.valueOf(value);
            // Only the value is encoded; the name is stored as given and a repeated name replaces
            // the earlier value.
            queryParams.put(name, URLEncoder.encode(valueStr, CHARSET));
            return this;
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException("Invalid query param: " + name + "=" + value, ex);
        }
    }

    public HttpRequest withReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest withSecureNetworking(boolean value) {
        secureNetworkingEnabled = value;
        return this;
    }

    /**
     * Base URL without query string; HttpClient overwrites it with each redirect target.
     */
    public HttpRequest withUrl(String url) {
        this.url = url;
        return this;
    }
}
