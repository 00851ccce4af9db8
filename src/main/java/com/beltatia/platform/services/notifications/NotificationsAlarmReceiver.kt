/*
 * Handles an alarm broadcast: it reads the notification id from the intent extra and hands it to
 * NotificationsDelivery to show. A missing id or a RuntimeException during delivery is logged and
 * is not thrown out of onReceive.
 */
package com.beltatia.platform.services.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class NotificationsAlarmReceiver : BroadcastReceiver() {

    private companion object {
        /**
         * -Int.MAX_VALUE - 1 is -2147483648 (Int.MIN_VALUE), the default for an absent extra; an
         * intent that really carried this id would be treated as having none.
         */
        const val NO_ID = -Int.MAX_VALUE - 1
    }

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("com.unity.NotificationID", NO_ID)
        if (id == NO_ID) {
            NotificationsLog.w("Received an alarm with no notification id.")
            return
        }

        try {
            NotificationsDelivery.fromContext(context).deliver(id)
        } catch (ex: RuntimeException) {
            NotificationsLog.e("Failed to show notification $id.", ex)
        }
    }
}
