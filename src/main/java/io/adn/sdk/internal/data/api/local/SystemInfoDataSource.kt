/*
 * Collects device facts: fixed values read once at construction, memory and screen size read on
 * each call, and a check for su binaries. The per-call readers catch any failure, giving null for
 * memory info and an all-zero ScreenSize for the screen.
 */
package io.adn.sdk.internal.data.api.local

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.WindowManager
import io.adn.sdk.internal.domain.model.metrics.ScreenSize
import java.io.File

@SuppressLint("HardwareIds")
class SystemInfoDataSource(val context: Context) {
    val ppi: Int = context.resources.displayMetrics.densityDpi
    val osVersion: String = Build.VERSION.SDK_INT.toString()
    val model: String = Build.MODEL
    val manufacturer = Build.MANUFACTURER
    val activityManager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    /**
     * Boot time is wall-clock now minus time since boot, e.g. now 1,000,000 ms with 400,000 ms
     * elapsed gives 600,000 ms; it is taken once at construction.
     */
    val bootTime: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun readMemoryInfo(): ActivityManager.MemoryInfo? {
        return runCatching {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // This return leaves readMemoryInfo directly from the inline runCatching lambda; a
            // failed cast or call instead falls through to getOrNull and gives null.
            return memoryInfo
        }.getOrNull()
    }

    fun screenSize(): ScreenSize {
        return runCatching {
            val windowManager = context.getSystemService(
                Context.WINDOW_SERVICE
            ) as WindowManager

            val metrics: DisplayMetrics
            val widthPixels: Int
            val heightPixels: Int

            // From API 30 the current window bounds are used; older versions fall back to the
            // display's real metrics, which include the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                widthPixels = windowMetrics.bounds.width()
                heightPixels = windowMetrics.bounds.height()
            } else {
                metrics = DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(metrics)
                widthPixels = metrics.widthPixels
                heightPixels = metrics.heightPixels
            }

            // Dividing pixels by density gives dp, truncated: 1080 px at density 2.75 gives 392
            // dp.
            val densityMetrics = context.resources.displayMetrics.density

            return ScreenSize(
                widthPixels,
                heightPixels,
                (widthPixels / densityMetrics).toInt(),
                (heightPixels / densityMetrics).toInt()
            )
        }.getOrElse {
            ScreenSize(0, 0, 0, 0)
        }
    }

    companion object {
        fun checkSuBinary(): Boolean {
            var hasSu = false
            for (path in arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
            )) {
                // The first path that exists makes the result true and ends the loop; no match
                // leaves it false.
                if (File(path).exists()) {
                    hasSu = true
                    break
                }
            }
            return hasSu
        }
    }
}
