/*
 * Reacts to the device finishing boot by running notification rescheduling on a background thread,
 * which goAsync keeps alive past onReceive. Rescheduling happens only when the restart setting is
 * on.
 */
package com.beltatia.platform.services.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

public class NotificationsBootReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
    val pending = goAsync()
    val appContext = context.applicationContext ?: context
    Thread {
      try {
        rescheduleIfOn(appContext)
      } catch (fault: RuntimeException) {
        NotificationsLog.e("Failed to reschedule notifications after restart.", fault)
      } finally {
        // finish sits in finally, so the pending broadcast is released even when rescheduling
        // throws a RuntimeException.
        pending.finish()
      }
    }.start()
  }

  public companion object {

    /**
     * Also callable directly, and returns without building a delivery when the setting is off.
     */
    public fun rescheduleIfOn(context: Context): Unit {
      if (!NotificationsRestartSetting.isOn(context)) {
        NotificationsLog.d(
          "Reschedule on Device Restart is off; the notifications are not rescheduled.",
        )
        return
      }
      NotificationsDelivery.fromContext(context).rescheduleAfterBoot()
    }
  }
}
