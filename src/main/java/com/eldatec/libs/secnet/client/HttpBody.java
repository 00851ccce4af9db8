package com.eldatec.libs.secnet.client;

/**
 * A request or response body, as raw bytes, as text, or both. Either may be null.
 */
public class HttpBody {
    private final byte[] rawBody;
    private final String stringBody;

    public HttpBody(byte[] rawBody, String stringBody) {
        this.rawBody = rawBody;
        this.stringBody = stringBody;
    }

    public HttpBody(String stringBody) {
        this(null, stringBody);
    }

    public HttpBody(byte[] rawBody) {
        this(rawBody, null);
    }

    public byte[] getRawBody() {
        return rawBody;
    }

    public String getStringBody() {
        return stringBody;
    }
}
