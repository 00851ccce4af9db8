package com.eldatec.libs.secnet.client;

/**
 * Receives the result of HttpRequest's async calls, failures included.
 */
public interface ResponseListener {
    void onResult(HttpResponse response);
}
