// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.FirebaseCrashlytics (not on Maven Central):
// only the members the project calls. There is no crash backend here, so breadcrumbs and keys are dropped.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void recordException(Throwable throwable) {
    }
}
