/*
 * Cancels every pending scheduled notification. The pending ids from the schedule store drive each
 * step: each id's alarm is cancelled, its undelivered stored entry is dropped, and the same ids
 * are removed from a JSON cache file in the internal and external files directories. Last, the
 * boot receiver is disabled if it had been explicitly enabled. Each stage logs its failures
 * instead of throwing.
 */
package com.beltatia.platform

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.beltatia.platform.services.notifications.NotificationsBootReceiver
import com.beltatia.platform.services.notifications.NotificationsDelivery
import com.beltatia.platform.services.notifications.NotificationsLog
import com.beltatia.platform.services.notifications.NotificationsScheduleStore
import java.io.File
import java.io.IOException

object PlatformNotifications {

  /** Cancels every pending scheduled notification and clears them from the local caches. */
  @JvmStatic
  fun cancelAllScheduled(context: Context) {
    // Falls back to the given context when no application context is available.
    val appContext = context.applicationContext ?: context
    try {
      val delivery = NotificationsDelivery.fromContext(appContext)
      val store = NotificationsScheduleStore(appContext)
      val ids = store.pendingIds()
      for (id in ids) {
        delivery.cancelAlarm(id)
        // An entry already marked delivered is kept; only undelivered ones are removed.
        store.removeIf(id) { !it.delivered }
      }
      // The cache JSON is keyed by strings, so the numeric ids are converted once for the lookups.
      val idStrings = ids.map { it.toString() }.toSet()
      // getExternalFilesDir returns null when external storage is unavailable, so that directory
      // is skipped.
      for (dir in arrayOf(appContext.filesDir, appContext.getExternalFilesDir(null)).filterNotNull()) {
        pruneCache(File(dir, "ScheduledNotifications.json"), idStrings)
      }
      disableBootReceiver(appContext)
    } catch (e: RuntimeException) {
      NotificationsLog.e("Failed to cancel the scheduled notifications.", e)
    }
  }

  private fun disableBootReceiver(context: Context) {
    try {
      val name = ComponentName(context, NotificationsBootReceiver::class.java)
      val state = context.packageManager.getComponentEnabledSetting(name)
      // Only a receiver that was explicitly enabled needs to be turned off again.
      if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT &&
        state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
      ) {
        context.packageManager.setComponentEnabledSetting(
          name,
          PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
          PackageManager.DONT_KILL_APP,
        )
      }
    } catch (e: RuntimeException) {
      NotificationsLog.e("Failed to disable the boot receiver of the notifications.", e)
    }
  }

  /** Removes the entries keyed by [ids] from the cached schedule in [file]. */
  private fun pruneCache(file: File, ids: Set<String>) {
    if (ids.isEmpty() || !file.exists()) return
    try {
      // A file whose top level is not a JSON object is left unchanged; malformed JSON throws and
      // is logged as a read failure.
      val json = JsonParser.parseString(file.readText()) as? JsonObject ?: return
      // Skips rewriting the file when none of the ids are present.
      if (ids.none { json.has(it) }) return
      ids.forEach { json.remove(it) }
      file.writeText(json.toString())
    } catch (e: IOException) {
      NotificationsLog.w("Failed to update ${file.name}.", e)
    } catch (e: RuntimeException) {
      NotificationsLog.w("Failed to read ${file.name}.", e)
    }
  }
}
