/*
 * Removes the schedules that another notifications library saved in its state file in filesDir and
 * cancels their broadcast alarms. cancelAndClear reads the codes first, writes back the file with
 * an empty schedule list, and then cancels one PendingIntent per code.
 */
package com.beltatia.platform.services.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.IOException

/** Clears what com.eldatec.libs:notifications had scheduled. */
class TfgNotificationSchedules(private val context: Context) {
    private val alarmManager get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun cancelAlarm(code: String) {
        val intent = Intent(DISPLAY_ACTION).setComponent(ComponentName(context.packageName, RECEIVER_CLASS_NAME))
        // The PendingIntent must match this action, component and code.hashCode() request code.
        // FLAG_NO_CREATE returns null when none exists, so there is nothing to cancel.
        val pendingIntent = PendingIntent.getBroadcast(context, code.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE) ?: return

        alarmManager.cancel(pendingIntent)
        // Cancelling the PendingIntent itself keeps a later FLAG_NO_CREATE lookup from finding it
        // again.
        pendingIntent.cancel()
    }

    /** Writes to a temporary file, which then replaces the target. */
    private fun writeAtomically(target: File, text: String) {
        val staging = File(target.parentFile, "${target.name}.tmp")

        staging.writeText(text)

        // The staging file is deleted, and the IOException reaches the catch in cancelAndClear.
        if (!staging.renameTo(target)) {
            staging.delete()
            throw IOException("Failed to replace ${target.name}.")
        }
    }

    /**
     * Empties the schedules of the state file and cancels the alarm of every code it held, plus the
     *  retention one.
     */
    fun cancelAndClear() {
        val stateFile = File(context.filesDir, STATE_FILE_NAME)
        // Without a state file, no alarm is cancelled, not even the retention one.
        if (!stateFile.exists()) return

        // Insertion-ordered and free of duplicates; the retention code is always cancelled.
        val tokens = linkedSetOf<String>(RETENTION_CODE)

        try {
            val root = JsonParser.parseString(stateFile.readText()).asJsonObject
            // A non-array value throws ClassCastException, which is caught below as a
            // RuntimeException.
            val schedules = (root.get(SCHEDULES_KEY) as JsonArray?)
            if (schedules != null)
                // Skips entries that are not objects or whose code is missing or null.
                tokens += schedules.mapNotNull { (it as? JsonObject)?.get(CODE_KEY)?.takeIf { code -> code !is JsonNull }?.asString }

            // Other members of the root are kept; only the schedule list is emptied.
            root.add(SCHEDULES_KEY, JsonArray())

            writeAtomically(
                stateFile,
                GsonBuilder().serializeNulls().create().toJson(root)
            )
        } catch (e: IOException) {
            NotificationsLog.w("Failed to clear the schedules of com.eldatec.libs:notifications.", e)
        } catch (e: RuntimeException) {  // A malformed file.
            NotificationsLog.w("Failed to read the schedules of com.eldatec.libs:notifications.", e)
        }

        // Runs even after a read or write failure, with whatever codes were collected.
        tokens.forEach { cancelAlarm(it) }
    }

    companion object {
        const val STATE_FILE_NAME = "NotificationState.txt"
        const val DISPLAY_ACTION = "com.eldatec.libs.notifications.action.DISPLAY"
        const val RECEIVER_CLASS_NAME = "com.eldatec.libs.notifications.NotificationBroadcastReceiver"
        const val RETENTION_CODE = "retention"
        const val SCHEDULES_KEY = "schedules"
        const val CODE_KEY = "code"
    }
}
