package adsmanager.core.analytics

/**
 * Outcome of a completed cache attempt.
 */
enum class CacheResultOutcome(val value: String) {
  /**
   * Each constant carries its lowercase snake_case token in value.
   */
  SUCCESS("success"),

  FAIL_BATCH("fail_batch"),

  CLOSED_BACKGROUND("closed_background"),

  CLOSED_ABANDONED("closed_abandoned")
}
