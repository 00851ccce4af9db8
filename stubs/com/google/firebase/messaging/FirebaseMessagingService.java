// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not on Maven
// Central): the two callbacks the project overrides. A push message reaches it as FCM hands it on:
// FirebaseMessagingReceiver gets the device's push broadcast and deliver() gives it to the app's
// messaging service, an instance made for it on a background thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The message is the broadcast's string extras: "from" is its sender, the others its data. */
    static void deliver(Context context, String serviceClass, Intent broadcast) {
        Context application = context.getApplicationContext();
        Bundle extras = broadcast.getExtras() != null ? broadcast.getExtras() : new Bundle();
        RemoteMessage.Builder message = new RemoteMessage.Builder(extras.getString("from"));
        for (String key : extras.keySet()) {
            if (!key.equals("from") && extras.get(key) instanceof String) {
                message.addData(key, extras.getString(key));
            }
        }
        WORKER.execute(() -> {
            FirebaseMessagingService service;
            try {
                service = (FirebaseMessagingService) Class.forName(serviceClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + serviceClass, e);
            }
            service.attachBaseContext(application);
            service.onCreate();
            service.onMessageReceived(message.build());
            service.onDestroy();
        });
    }
}
