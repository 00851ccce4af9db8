// Stand-in for androidx.core's NotificationManagerCompat (androidx.core:core, an AAR): only the
// members the project calls, answered by the platform's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    public boolean areNotificationsEnabled() {
        return notificationManager.areNotificationsEnabled();
    }
}
