// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not on Maven
// Central): the two callbacks the project overrides. Nothing delivers messages here; a test or the
// start calls them as FCM would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
