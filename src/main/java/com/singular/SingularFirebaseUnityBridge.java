/*
 * Fetches the Firebase Analytics app instance ID for the current Unity activity and passes it to a
 * callback. FirebaseApp and FirebaseAnalytics are reached only by reflection, so if they are
 * absent the result is a caught ClassNotFoundException. Each handled failure (no initialized app,
 * missing classes, reflection errors, a failed task) reports an empty string, and a null callback
 * is tolerated throughout. On success the ID arrives asynchronously from the Task completion
 * listener, usually after this method has returned.
 */
package com.singular;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class SingularFirebaseUnityBridge {
    private static final String TAG = "SingularFirebase";
    
    /**
     * A null callback does not stop the lookup; the result is simply not reported.
     */
    public static void getFirebaseAppInstanceID(SingularFirebaseAppInstanceIdCallback callback) {
        try {
            Activity activity = UnityPlayer.currentActivity;

            // Check if Firebase is initialized using reflection
            List<?> firebaseApps = (List<?>) Class.forName("com.google.firebase.FirebaseApp")
                .getMethod("getApps", Context.class)
                .invoke(null, activity);
            // An empty app list means no FirebaseApp was initialized, so Analytics is never
            // queried and the callback gets an empty string synchronously.
            if (firebaseApps.isEmpty()) {
                Log.w(TAG, "Firebase is not initialized.");
                if (callback != null) {
                    callback.onAppInstanceIdRetrieved("");
                }
                return;
            }
            
            // Get Firebase Analytics instance using reflection
            Class<?> firebaseAnalyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            // getInstance is static, hence the null receiver; getAppInstanceId is then looked up
            // on the returned object's runtime class.
            Object firebaseAnalytics = firebaseAnalyticsClass
                .getMethod("getInstance", android.content.Context.class)
                .invoke(null, activity);
            
            // Get App Instance ID using reflection
            Object task = firebaseAnalytics.getClass()
                .getMethod("getAppInstanceId")
                .invoke(firebaseAnalytics);
            
            ((com.google.android.gms.tasks.Task<String>) task).addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                    // The listener is registered even without a callback, so the null check has to
                    // be repeated here.
                    if (callback == null) return;
                    
                    if (task.isSuccessful()) {
                        String appInstanceId = task.getResult();
                        // A successful task with a null result still yields an empty string, so
                        // callers never receive null.
                        callback.onAppInstanceIdRetrieved(appInstanceId != null ? appInstanceId : "");
                    } else {
                        // The failure is logged with the exception message when one exists, then
                        // reported as an empty string.
                        Throwable exception = task.getException();
                        if (exception != null) {
                            Log.w(TAG, "Firebase App Instance ID retrieval failed: " + exception.getMessage());
                        } else {
                            Log.w(TAG, "Firebase App Instance ID retrieval failed");
                        }
                        callback.onAppInstanceIdRetrieved("");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // Firebase or Analytics not found in the project
            Log.w(TAG, "Firebase Analytics not found in project");
            if (callback != null) {
                callback.onAppInstanceIdRetrieved("");
            }
        } catch (Exception e) {
            // Catches the remaining reflection failures, such as a missing method, an
            // InvocationTargetException, or a ClassCastException on the list or task.
            Log.w(TAG, "Error retrieving Firebase App Instance ID", e);
            if (callback != null) {
                callback.onAppInstanceIdRetrieved("");
            }
        }
    }
}
