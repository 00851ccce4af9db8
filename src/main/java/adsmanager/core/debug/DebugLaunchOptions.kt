package adsmanager.core.debug

import android.app.Activity

/**
 * Per-run setup parsed off debug `WildAds_*` intent extras.
 *
 * Each field is `null` when the extra is absent or cannot be read, meaning "no override".
 *
 * - [adQualityTag] / [eventLog]: absent → null; `"true"`/`"false"` → that boolean; anything else → null.
 * - [eventLogFilter]: the extra's raw string value, or null when absent.
 */
data class DebugLaunchOptions(
  val adQualityTag: Boolean?,
  val eventLog: Boolean?,
  val eventLogFilter: String?
) {
  companion object {
    /**
     * Reads options from the launching [activity]'s intent. Missing or unreadable values become a missing
     * override (null).
     */
    fun from(activity: Activity): DebugLaunchOptions {
      // Reading the intent or its extras can throw; any failure here leaves every option null
      // rather than failing the launch.
      val extras = runCatching { activity.intent?.extras }.getOrNull()

      // Any extra type is stringified, so a boolean extra reads as "true" or "false"; a failed
      // read nulls only that key.
      fun extra(key: String): String? = runCatching { extras?.get(key)?.toString() }.getOrNull()

      return DebugLaunchOptions(
        adQualityTag = extra("WildAds_DebugAdQualityTag")?.toBooleanStrictOrNull(),
        eventLog = extra("WildAds_DebugEventLog")?.toBooleanStrictOrNull(),
        eventLogFilter = extra("WildAds_DebugEventLogFilter")
      )
    }
  }
}
