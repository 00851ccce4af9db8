package adsmanager.core.analytics

/**
 * Selection of which cache-lifecycle event vocabulary the SDK emits.
 */
enum class CacheEventsMode(val value: String) {
  /** Emit only the legacy lifecycle events. */
  LEGACY("legacy"),

  /** Emit both the legacy lifecycle events and the cache result event. */
  BOTH("both"),

  /** Emit only the cache result event. */
  RESULT("result");

  /** Whether the SDK should emit the cache result event. */
  val sendsCacheResult: Boolean
    get() = this != LEGACY

  /** Whether the SDK should emit the legacy lifecycle events. */
  val sendsLegacyEvents: Boolean
    get() = this != RESULT

  companion object {
    /**
     * Matches the exact token; unknown, differently cased or empty input returns null, so the
     * caller picks the fallback mode.
     */
    fun fromValue(value: String): CacheEventsMode? =
      entries.firstOrNull { it.value == value }
  }
}
