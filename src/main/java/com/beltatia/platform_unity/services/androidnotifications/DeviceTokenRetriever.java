/*
 * Requests the Firebase Cloud Messaging registration token and delivers it to a registered
 * TokenRetrievedCallback. Callers get the shared instance from getDeviceTokenRetrieverImpl, set a
 * callback, then call updateDeviceToken, which starts an asynchronous token request. A finished
 * task passed to onTaskComplete is checked by handleTokenTask, which hands a successful token to
 * the callback.
 */
package com.beltatia.platform_unity.services.androidnotifications;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class DeviceTokenRetriever {
    static final String TAG_NOTIFICATIONS = "Notifications";
    protected static DeviceTokenRetriever mInstance;
    /**
     * Static, so every instance shares one callback, and each call to setTokenRetrievedCallback
     * replaces the previous one.
     */
    protected static TokenRetrievedCallback mTokenRetrievedCallback;
    protected Context context;

    public static void onTaskComplete(Task task) {
        handleTokenTask(task);
    }

    public DeviceTokenRetriever(Context context) {
        this.context = context;
    }

    public static DeviceTokenRetriever getDeviceTokenRetrieverImpl(Context context) {
        // Only the first call's context is kept; later calls return the existing instance and
        // ignore their argument.
        return mInstance != null ? mInstance : (mInstance = new DeviceTokenRetriever(context));
    }

    private static void handleTokenTask(Task<String> task) {
        // On failure the warning carries the task's exception and the callback is never called, so
        // callers get no failure signal.
        if (!task.isSuccessful()) {
            Log.w(TAG_NOTIFICATIONS, "Fetching Firebase Messaging registration token failed", task.getException());
            return;
        }

        String token = task.getResult();
        // A token that arrives while no callback is set is dropped, not stored for later.
        if (mTokenRetrievedCallback != null) {
            mTokenRetrievedCallback.onTokenRetrieved(token);
        }
    }

    public boolean isFirebaseInitialized() {
        return !FirebaseApp.getApps(context).isEmpty();
    }

    public void setTokenRetrievedCallback(TokenRetrievedCallback callback) {
        mTokenRetrievedCallback = callback;
    }

    public void updateDeviceToken() {
        // Returns early when the context has no FirebaseApp at all, so no token request is
        // started.
        if (!isFirebaseInitialized()) {
            Log.w(TAG_NOTIFICATIONS, "Firebase is not initialized.");
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(DeviceTokenRetriever::onTaskComplete);
    }
}
