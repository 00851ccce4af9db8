/*
 * Handles Firebase Cloud Messaging callbacks. New tokens are saved into the persisted
 * NotificationState. Data messages are turned into a NotificationInfo and broadcast to
 * NotificationBroadcastReceiver with the display action. State is loaded from persistence afresh
 * on each callback rather than shared with FcmController.
 */
package com.eldatec.libs.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.eldatec.libs.core.Logger;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FcmMessageListenerService extends FirebaseMessagingService {
    /**
     * Loads, updates and saves the whole state, so the new token is on disk for the next
     * registration run.
     */
    @Override
    public void onNewToken(@NotNull String token) {
        Logger.log(this, "FCM token received");

        NotificationState state = NotificationStatePersistence.load(getApplicationContext());
        state.setGcmToken(token);
        NotificationStatePersistence.save(getApplicationContext(), state);
    }
    
    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        
        try {
            Logger.log(this, "FCM message received; from=%s, data=%s", from, data);
            
            NotificationState state = NotificationStatePersistence.load(getApplicationContext());
            NotificationConfig config = state.getConfig();
            
            // Without a config there is no icon to show, so the message is skipped with a warning.
            if (config == null || !config.shouldShowRemoteNotifications()) {
                Logger.warn(this, "Won't show remote notification: feature disabled");
                return;
            }
            
            String title = null;
            String text = null;
            
            // Without a title key, both title and text stay null. With one, text prefers subtitle,
            // then body, then falls back to the title; for example {title: "Sale", body: "Half
            // off"} gives text "Half off".
            if (data.containsKey("title")) {
                title = data.get("title");
                
                if (data.containsKey("subtitle")) {
                    text = data.get("subtitle");
                } else if (data.containsKey("body")) {
                    text = data.get("body");
                } else {
                    text = title;
                }
            }
            
            NotificationInfo info = new NotificationInfo()
                    .withSmallIcon(config.getDefaultIcon())
                    .withTitle(title)
                    .withText(text)
                    .withRemote(true)
                    .withTargetMain(true);
            
            // The customizer receives every data entry as a string extra and may change the info
            // before it is prepared for display.
            PushNotificationCustomizer pnc = state.getPushNotificationCustomizer();
            
            if (pnc != null) {
                Bundle bundle = new Bundle();
                
                for (Map.Entry<String, String> e : data.entrySet()) {
                    bundle.putString(e.getKey(), e.getValue());
                }
                
                pnc.customize(this, info, bundle);
            }
            
            info.prepareForDisplay(getApplicationContext(), state);
            
            // Display is left to the receiver. The info is serialized to JSON under the same extra
            // key that the receiver's display path forwards.
            Intent intent = new Intent(NotificationBroadcastReceiver.DISPLAY_ACTION);
            intent.setClass(this, NotificationBroadcastReceiver.class);
            intent.putExtra("com.eldatec.libs.notifications.extra.notification_info", info.toJson(this));
            sendBroadcast(intent);

        } catch (Exception e) {
            // Any exception is logged and swallowed, so a bad message is dropped without ending
            // the service callback with an error.
            Logger.warn(this, "Failed to show FCM message: " + e);
        }
    }
}
