package com.singular;

/**
 * Implemented by Unity; receives the Firebase app instance id, or "" when there is none.
 */
public interface SingularFirebaseAppInstanceIdCallback {
    void onAppInstanceIdRetrieved(String appInstanceId);
}
