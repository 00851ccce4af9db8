/*
 * Reports the device's thermal state as a small integer scale. It reads PowerManager's thermal
 * status on Android Q and later, and uses a fixed fallback value otherwise.
 */
package io.adn.sdk.internal.data.repository

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager

internal class DeviceMetricsRepositoryImpl(
    context: Context,
) {
    /**
     * This is null when the service is missing or not a PowerManager, and the thermal lookup then
     * yields null.
     */
    private val powerManager: PowerManager? =
        context.getSystemService(Context.POWER_SERVICE) as? PowerManager
    val activityManager: ActivityManager? =
        context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    /**
     * The result is 2 whenever the status can't be read, whether the device is pre-Q, has no
     * PowerManager, or the system call throws.
     */
    fun getCurrentThermalState(): Int? {
        return runCatching {
            getThermalStateFromPowerManager()
                ?: 2
        }.getOrNull()
    }

    private fun getThermalStateFromPowerManager(): Int? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val manager = powerManager ?: return null
        return runCatching {
            val status = manager.currentThermalStatus
            // The status maps to 1 for none, 2 for light or moderate, 3 for severe, 4 for
            // critical, emergency or shutdown, and 0 for any other value. For example,
            // THERMAL_STATUS_SEVERE gives 3.
            when (status) {
                android.os.PowerManager.THERMAL_STATUS_NONE -> 1
                android.os.PowerManager.THERMAL_STATUS_LIGHT -> 2
                android.os.PowerManager.THERMAL_STATUS_MODERATE -> 2
                android.os.PowerManager.THERMAL_STATUS_SEVERE -> 3
                android.os.PowerManager.THERMAL_STATUS_CRITICAL,
                android.os.PowerManager.THERMAL_STATUS_EMERGENCY,
                android.os.PowerManager.THERMAL_STATUS_SHUTDOWN -> 4
                else -> 0
            }
        }.getOrNull()
    }
}
