package com.eldatec.libs.notifications;

import android.content.Context;
import android.os.Bundle;

/**
 * Set by the app (by class name, created with its no-argument constructor) to adjust the
 * notification built from a push message, given the message's data.
 */
public interface PushNotificationCustomizer {
    void customize(Context context, NotificationInfo info, Bundle data);
}
