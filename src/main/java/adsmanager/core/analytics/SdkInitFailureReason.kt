/*
 * Enumerates why SDK initialization did not complete, each case carrying the snake_case string
 * used when it is reported. isSkip splits the cases into two groups: the two deliberate non-runs,
 * and every other case. Those other cases count as real failures, including a single failed config
 * fetch attempt.
 */
package adsmanager.core.analytics

/**
 * Reason class for an SDK init failure, carried as [value]. Also drives [isSkip], which separates
 * by-design skips from real failures.
 */
enum class SdkInitFailureReason(
    val value: String,
) {
    /** Invalid or missing player id. */
    INVALID_PLAYER_ID("invalid_player_id"),

    /** Remote config fetch failed and there was no cached config to fall back to. */
    NO_CONFIG_NO_CACHE("no_config_no_cache"),

    /** A remote config arrived but failed to decode. */
    CONFIG_DECODE_ERROR("config_decode_error"),

    /** No usable config was found. */
    CONFIG_NOT_FOUND("config_not_found"),

    /** The mediation SDK failed to initialize. */
    MEDIATION_INIT_FAILED("mediation_init_failed"),

    /** The ad SDK is disabled by configuration; a deliberate choice, not an error. */
    DISABLED_BY_CONFIG("disabled_by_config"),

    /** Device total memory does not meet the requirement to initialize. */
    TOTAL_MEMORY_BELOW_MINIMUM("total_memory_below_minimum"),

    /** One remote-config fetch attempt failed. */
    CONFIG_FETCH_ATTEMPT_FAILED("config_fetch_attempt_failed"),
    /**
     * A newly added case counts as a real failure unless it is also listed in isSkip.
     */
    ;

    /**
     * Whether this reason means initialization did not run by design rather than a real failure:
     * true only for [DISABLED_BY_CONFIG] and [TOTAL_MEMORY_BELOW_MINIMUM].
     */
    fun isSkip(): Boolean = this == DISABLED_BY_CONFIG || this == TOTAL_MEMORY_BELOW_MINIMUM
}
