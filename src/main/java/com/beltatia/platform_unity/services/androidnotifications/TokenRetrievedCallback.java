package com.beltatia.platform_unity.services.androidnotifications;

/**
 * Receives the Firebase Cloud Messaging registration token fetched by DeviceTokenRetriever.
 */
public interface TokenRetrievedCallback {
    void onTokenRetrieved(String token);
}
