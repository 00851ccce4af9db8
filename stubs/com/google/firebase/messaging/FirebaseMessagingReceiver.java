// Stand-in for the receiver Firebase Cloud Messaging declares for the push messages Google Play
// services broadcasts (com.google.android.c2dm.intent.RECEIVE; firebase-messaging, not on Maven
// Central): it hands each message to the app's service for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class FirebaseMessagingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
            FirebaseMessagingService.deliver(context, service.serviceInfo.name, intent);
        }
    }
}
