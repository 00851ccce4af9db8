// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging
// (firebase-messaging, not on Maven Central): only the members the project calls. There is no FCM
// backend here: a token request completes at once with this installation's token (the Firebase
// Installations stand-in's), so it is the same each time for one installation.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(FirebaseInstallations.getInstance().getToken(false).getResult().getToken());
    }
}
