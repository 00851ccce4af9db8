/*
 * Keeps the debug console's settings in one private SharedPreferences file, reached through the
 * application context so that every Context sees the same values. Boolean toggles go through flag
 * and setFlag and default to false. Panel origins are stored as two ints under the key plus _x and
 * _y. The event-log filter is a string that falls back to DebugEventLog.DEFAULT_FILTER. Writes use
 * apply, so a read right after a write already sees the new value in memory.
 */
package adsmanager.core.debug

import android.content.Context
import android.content.SharedPreferences

/**
 * Debug settings kept across runs: the forced test mode, the overlays shown over the game and
 * where the draggable panels were left.
 */
object DebugPreferences {
    /**
     * Changing this name starts every setting over from its default.
     */
    private const val PREFS_NAME = "wildads_debug"
    /**
     * These are keys inside that file, and renaming one resets its setting. The two origin keys
     * are only prefixes for their _x and _y entries.
     */
    private const val FORCED_TEST_MODE = "forced_test_mode"
    private const val FLOATING_OVERLAY = "floating_overlay"
    private const val AD_QUALITY_TAG = "ad_quality_tag"
    private const val AD_QUALITY_TAG_ORIGIN = "ad_quality_tag_origin"
    private const val EVENT_LOG = "event_log"
    private const val EVENT_LOG_ORIGIN = "event_log_origin"
    private const val EVENT_LOG_FILTER = "event_log_filter"
    private const val LOAD_MONITOR = "load_monitor"
    private const val BANNER_MONITOR = "banner_monitor"
    private const val AD_BEHAVIOR = "ad_behavior"
    private const val AUTO_CLOSE = "auto_close"

    /**
     * Goes through applicationContext, so every caller, Activity or not, reads the same file.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A key that was never written reads as false, so every toggle starts off.
     */
    private fun flag(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    private fun setFlag(context: Context, key: String, value: Boolean) {
        // apply changes memory at once and disk in the background, and gives no result to check.
        prefs(context).edit().putBoolean(key, value).apply()
    }

    /** A saved panel origin as x and y, or null when the panel was never moved. */
    private fun origin(context: Context, key: String): Pair<Int, Int>? {
        val prefs = prefs(context)
        // Only the x entry decides whether an origin exists. If x is present but y is missing, y
        // reads as 0. For example, a panel dropped at (120, 300) returns Pair(120, 300).
        if (!prefs.contains("${key}_x")) return null
        return Pair(prefs.getInt("${key}_x", 0), prefs.getInt("${key}_y", 0))
    }

    private fun setOrigin(context: Context, key: String, x: Int, y: Int) {
        // Both entries go in one edit, so x and y are saved together.
        prefs(context).edit().putInt("${key}_x", x).putInt("${key}_y", y).apply()
    }

    fun isForcedTestMode(context: Context): Boolean = flag(context, FORCED_TEST_MODE)

    fun setForcedTestMode(context: Context, enabled: Boolean) = setFlag(context, FORCED_TEST_MODE, enabled)

    fun isFloatingOverlayEnabled(context: Context): Boolean = flag(context, FLOATING_OVERLAY)

    fun setFloatingOverlayEnabled(context: Context, enabled: Boolean) = setFlag(context, FLOATING_OVERLAY, enabled)

    fun isAdQualityTagEnabled(context: Context): Boolean = flag(context, AD_QUALITY_TAG)

    fun setAdQualityTagEnabled(context: Context, enabled: Boolean) = setFlag(context, AD_QUALITY_TAG, enabled)

    fun adQualityTagOrigin(context: Context): Pair<Int, Int>? = origin(context, AD_QUALITY_TAG_ORIGIN)

    fun setAdQualityTagOrigin(context: Context, x: Int, y: Int) = setOrigin(context, AD_QUALITY_TAG_ORIGIN, x, y)

    fun isEventLogEnabled(context: Context): Boolean = flag(context, EVENT_LOG)

    fun setEventLogEnabled(context: Context, enabled: Boolean) = setFlag(context, EVENT_LOG, enabled)

    fun eventLogOrigin(context: Context): Pair<Int, Int>? = origin(context, EVENT_LOG_ORIGIN)

    fun setEventLogOrigin(context: Context, x: Int, y: Int) = setOrigin(context, EVENT_LOG_ORIGIN, x, y)

    /**
     * Falls back to the default only when there is no entry. A stored empty string is returned as
     * it is.
     */
    fun eventLogFilter(context: Context): String =
        prefs(context).getString(EVENT_LOG_FILTER, null) ?: DebugEventLog.DEFAULT_FILTER

    fun setEventLogFilter(context: Context, filter: String) {
        prefs(context).edit().putString(EVENT_LOG_FILTER, filter).apply()
    }

    fun isLoadMonitorEnabled(context: Context): Boolean = flag(context, LOAD_MONITOR)

    fun setLoadMonitorEnabled(context: Context, enabled: Boolean) = setFlag(context, LOAD_MONITOR, enabled)

    fun isBannerMonitorEnabled(context: Context): Boolean = flag(context, BANNER_MONITOR)

    fun setBannerMonitorEnabled(context: Context, enabled: Boolean) = setFlag(context, BANNER_MONITOR, enabled)

    fun isAdBehaviorEnabled(context: Context): Boolean = flag(context, AD_BEHAVIOR)

    fun setAdBehaviorEnabled(context: Context, enabled: Boolean) = setFlag(context, AD_BEHAVIOR, enabled)

    fun isAutoCloseEnabled(context: Context): Boolean = flag(context, AUTO_CLOSE)

    fun setAutoCloseEnabled(context: Context, enabled: Boolean) = setFlag(context, AUTO_CLOSE, enabled)
}
