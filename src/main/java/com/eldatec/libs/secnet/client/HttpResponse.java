/*
 * Holds the outcome of one HTTP exchange: a status code and message, an optional body and a header
 * map. Code in the same package fills these in directly through the package-private fields. The
 * accessors never hand out null headers, and they turn a missing body into null. getBodyAsJson
 * builds on getBody, so a missing, empty or malformed body each yield null rather than an
 * exception.
 */
package com.eldatec.libs.secnet.client;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eldatec.libs.core.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    HttpBody body;

    Map<String, List<String>> headers;

    int statusCode;

    String statusMessage;

    /**
     * Status 0 marks a failure on the client side. For example, an error whose message is
     * "timeout" gives the status message "Client failure: timeout". Body and headers stay null, so
     * getBody returns null and getHeaders returns an empty map.
     */
    public static HttpResponse forClientFailure(Throwable error) {
        HttpResponse res = new HttpResponse();
        res.statusCode = 0;
        res.statusMessage = "Client failure: " + error.getMessage();
        return res;
    }

    public String getBody() {
        HttpBody httpBody = this.body;
        if (httpBody == null) {
            return null;
        }
        return httpBody.getStringBody();
    }

    @Nullable
    public JSONObject getBodyAsJson() {
        String body = getBody();
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            // Parse errors are logged and swallowed, so callers cannot tell malformed JSON from an
            // absent body.
            Logger.warn(this, "Couldn't parse body", e);
            return null;
        }
    }

    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> map = this.headers;
        if (map == null) {
            return Collections.emptyMap();
        }
        // This is a read-only view over the stored map, so later writes to the field's map still
        // show through it.
        return Collections.unmodifiableMap(map);
    }

    public byte[] getRawBody() {
        HttpBody httpBody = this.body;
        if (httpBody == null) {
            return null;
        }
        return httpBody.getRawBody();
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HttpResponse[code=");
        sb.append(this.statusCode);
        sb.append(", message='");
        sb.append(this.statusMessage);
        sb.append("']");
        return sb.toString();
    }
}
