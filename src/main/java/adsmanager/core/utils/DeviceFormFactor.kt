package adsmanager.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build

/**
 * Best-effort classification of the current device's *form factor*.
 *
 * Returns one of: "phone", "tablet", "foldable", "chromebook", "tv", "unknown"
 *
 * TV is detected via UI mode or the leanback feature; foldable via the hinge angle sensor
 * on API 30+; ChromeOS/Chromebook via the ARC runtime feature. The tablet heuristic
 * (screen layout size large or xlarge) is only used when none of those match.
 *
 * If reading the device signals fails, only the tablet heuristic is tried; if that fails
 * too, [UNKNOWN] is returned.
 */
object DeviceFormFactor {

    const val UNKNOWN = "unknown"

    /**
     * Pure, Android-free classifier. Precedence is fixed:
     * TV > Chromebook > Foldable > Tablet > Phone. The first matching tier wins.
     */
    fun classify(
        isTelevision: Boolean = false,
        isChromebook: Boolean = false,
        isFoldable: Boolean = false,
        isTablet: Boolean = false
    ): String = when {
        // Order decides ties: a Chromebook that also has a large screen yields "chromebook", not
        // "tablet".
        isTelevision -> "tv"
        isChromebook -> "chromebook"
        isFoldable -> "foldable"
        isTablet -> "tablet"
        else -> "phone"
    }

    fun label(context: Context): String {
        val appContext = context.applicationContext
        return try {
            val packageManager = appContext.packageManager
            classify(
                isTelevision = isTelevision(appContext, packageManager),
                isChromebook = packageManager.hasSystemFeature(CHROME_OS_FEATURE),
                isFoldable = isFoldable(packageManager),
                isTablet = isTablet(appContext)
            )
        } catch (_: Throwable) {
            // Fallback drops the TV, Chromebook and foldable signals, so the result can only be
            // "tablet" or "phone".
            try {
                classify(isTablet = isTablet(appContext))
            } catch (_: Throwable) {
                // Reached only when reading the screen layout itself throws.
                UNKNOWN
            }
        }
    }

    private fun isTelevision(context: Context, packageManager: PackageManager): Boolean {
        // The mask keeps only the type bits, so night-mode bits cannot break the equality.
        val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    // Foldables advertise the hinge angle sensor (API 30+).
    private fun isFoldable(packageManager: PackageManager): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            packageManager.hasSystemFeature("android.hardware.sensor.hinge_angle")

    private fun isTablet(context: Context): Boolean {
        // Large or xlarge screen layout counts as a tablet.
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Small, normal and undefined layouts all fall through to "phone".
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    private const val CHROME_OS_FEATURE = "org.chromium.arc"
}
