package com.eldatec.libs.notifications.unity;

import android.content.Context;
import android.text.TextUtils;

import com.eldatec.libs.core.Logger;
import com.eldatec.libs.notifications.CustomNotification;
import com.eldatec.libs.notifications.NotificationProperty;

/**
 * Helpers for the layouts Unity describes in JSON.
 */
class CustomNotificationUtils {

    /**
     * Shows the app's drawable of that name in the view. A name left out of the JSON leaves the
     * view as the layout has it; a name with no drawable is logged and skipped.
     */
    static void addImageViewResource(Context context, String drawableName,
            CustomNotification customNotification, int viewId) {
        if (TextUtils.isEmpty(drawableName)) {
            return;
        }
        int drawableId = context.getResources()
                .getIdentifier(drawableName, "drawable", context.getPackageName());
        if (drawableId == 0) {
            Logger.warn(CustomNotificationUtils.class, "Drawable [%s] not found", drawableName);
            return;
        }
        customNotification.addProperty(NotificationProperty.imageViewResource(viewId, drawableId));
    }
}
