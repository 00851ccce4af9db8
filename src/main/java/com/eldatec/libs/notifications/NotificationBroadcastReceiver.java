/*
 * Handles the three notification actions: display, open and dismiss. Each action decodes a
 * NotificationInfo from the intent and records a matching pending event in the persisted
 * NotificationState. Display hands the notification to NotificationDisplayService only when it
 * passes the version and resource checks. Open starts the target activity. Intents whose info
 * cannot be decoded are only logged.
 */
package com.eldatec.libs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eldatec.libs.core.Logger;

import java.util.List;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    
    static final String DISPLAY_ACTION = "com.eldatec.libs.notifications.action.DISPLAY";
    static final String OPEN_ACTION = "com.eldatec.libs.notifications.action.OPEN";
    static final String DISMISS_ACTION = "com.eldatec.libs.notifications.action.DISMISS";
    static final String DRAWABLE_CONSTANT = "drawable";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is looked at only after the info decodes, so a null info skips every action,
        // known or not.
        NotificationInfo info = NotificationInfo.fromIntent(intent, context);
        
        if (info != null) {
            switch (intent.getAction()) {
                case DISPLAY_ACTION:
                    display(context, info, intent);
                    break;
                case OPEN_ACTION:
                    open(context, info);
                    break;
                case DISMISS_ACTION:
                    dismiss(context, info);
                    break;
                default:
                    Logger.warn(this, "Unknown action: %s", intent.getAction());
                    break;
            }
            
        } else {
            Logger.warn(this, "Null Notification info");
        }
    }

    /**
     * The schedule entry is removed and a display event is recorded even when validation fails, so
     * a rejected notification still leaves a display event behind.
     */
    private void display(Context context, @NonNull NotificationInfo notificationInfo, Intent originalIntent) {
        Logger.log(this, "Notification displayed: %s", notificationInfo);

        NotificationState state = NotificationStatePersistence.load(context);
        boolean shouldDisplay = validateNotification(state, context, notificationInfo);

        state.removeSchedule(notificationInfo).addPendingEvent(NotificationEvent.Companion.forDisplayEvent(notificationInfo));
        NotificationStatePersistence.save(context, state);
        
        if (shouldDisplay) {
            Intent intent = new Intent(context, NotificationDisplayService.class);
            // The original JSON extra is forwarded as received, not re-serialized from the decoded
            // info.
            intent.putExtra("com.eldatec.libs.notifications.extra.notification_info", originalIntent.getStringExtra("com.eldatec.libs.notifications.extra.notification_info"));
            NotificationDisplayService.enqueueWork(context, intent);
        }
    }
    
    /**
     * Rejects the notification when the stored app version is non-empty and differs from the one
     * it carries; stored "1.2" against "1.1" returns false. A null or empty stored version skips
     * this check, and both resource checks have to pass as well.
     */
    private boolean validateNotification(NotificationState state, Context context, NotificationInfo notificationInfo) {
        AppVersionIdentifier appVersionIdentifier = state.getAppVersionIdentifier();

        if (appVersionIdentifier != null) {
            String appVersion = appVersionIdentifier.getAppVersion();
            String currentAppVersion = notificationInfo.getAppVersion();
            if (appVersion != null && !appVersion.isEmpty() && !appVersion.equals(currentAppVersion)) {
                return false;
            }
        }

        Resources resources = context.getResources();
        return validateCustomNotification(resources, notificationInfo.getCustomNotification()) && validateBasicNotification(resources, notificationInfo);
    }

    /**
     * Only IMAGE_VIEW_RESOURCE properties are checked, with the id arriving as a Double and
     * truncated to int. A failing property makes the result false, but the loop still checks the
     * rest.
     */
    private boolean validateCustomNotification(Resources resources, CustomNotification customNotification) {
        if (customNotification == null) {
            return true;
        }

        boolean result = true;
        List<NotificationProperty> properties = customNotification.getProperties();

        for (NotificationProperty property : properties) {
            switch (property.getType()) {
                case IMAGE_VIEW_RESOURCE:
                    try {
                        result &= validateResource(resources, ((Double) property.getData()).intValue());
                    } catch (Exception e) {
                        Logger.warn(this, e.getMessage());
                        result = false;
                    }
                    break;                   
            }
        }

        return result;
    }

    /**
     * An invalid small icon or a non-drawable resource rejects the whole notification.
     */
    private boolean validateBasicNotification(Resources resources, NotificationInfo notificationInfo) {
        try {
            return validateResource(resources, notificationInfo.getSmallIcon());
        } catch (Exception e) {
            Logger.warn(this, e.getMessage());
            return false;
        }
    }

    // Throws if the resource does not exist; true only for drawables
    private boolean validateResource(Resources resources, int resourceId) {
        resources.getResourceName(resourceId);
        return DRAWABLE_CONSTANT.equals(resources.getResourceTypeName(resourceId));
    }
    
    private void open(Context context, @NonNull NotificationInfo notificationInfo) {
        Logger.log(this, "Notification opened: %s", notificationInfo);
        
        NotificationState state = NotificationStatePersistence.load(context);
        NotificationStatePersistence.save(context, state.addPendingEvent(NotificationEvent.Companion.forOpenEvent(notificationInfo)));
        
        String targetActivity;

        // Target-main notifications always open NotificationActivity; others need a class name. An
        // empty or unloadable name ends the open after the event has already been saved.
        if (notificationInfo.isTargetMain()) {
            targetActivity = NotificationActivity.class.getName();
        } else {
            targetActivity = notificationInfo.getTargetActivity();
        }

        Intent targetIntent;
        
        if (!TextUtils.isEmpty(targetActivity)) {
            try {
                Class<?> activityClass = Class.forName(targetActivity);
                targetIntent = new Intent(context, activityClass);
            } catch (Exception e) {
                Logger.warn(this, "Unable to find target activity: " + targetActivity, e);
                return;
            }
        } else {
            Logger.warn(this, "No target defined");
            return;
        }
        
        // CLEAR_TOP clears activities above an existing instance of the target, and NEW_TASK is
        // required to start an activity from a receiver's context.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.setPackage(context.getPackageName());
        targetIntent.putExtra("com.eldatec.libs.notifications.extra.notification_info", notificationInfo.toJson(context));
        
        try {
            context.startActivity(targetIntent);
        } catch (Exception e) {
            Logger.warn(this, "No suitable activity to open", e);
        }
    }
    
    /**
     * Dismissal only records a pending event; no notification or activity is touched.
     */
    private void dismiss(Context context, @NonNull NotificationInfo notificationInfo) {
        Logger.log(this, "Notification dismissed: %s", notificationInfo);
        
        NotificationState state = NotificationStatePersistence.load(context);
        NotificationStatePersistence.save(context, state.addPendingEvent(NotificationEvent.Companion.forDismissEvent(notificationInfo)));
    }
}
