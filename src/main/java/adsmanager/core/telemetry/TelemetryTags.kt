/*
 * Normalizes raw telemetry tag values into a bounded vocabulary. value() trims and lowercases the
 * input, then replaces every character outside letters, digits, underscore, dot, slash and hyphen
 * with an underscore. It falls back to UNKNOWN when the result is empty, longer than 200
 * characters, or not in an optional allowed set. The sets declared here can be passed as that
 * allowed argument.
 */
package adsmanager.core.telemetry

import adsmanager.core.analytics.SdkInitFailureReason
import adsmanager.core.configuration.ConfigSource

import java.util.regex.Pattern

/**
 * Canonical allowed values for telemetry tags to keep cardinality bounded.
 */
object TelemetryTags {
    const val UNKNOWN = "unknown"
    private const val MAX_KEY_PLUS_VALUE = 200

    val ENVIRONMENTS = setOf("production", "staging", "development")
    val PLATFORMS = setOf("android", "ios")
    val AD_TYPES = setOf("interstitial", "rewardedvideo", "banner")
    val INIT_FAILURE_REASONS =
        setOf(
            NO_FAILURE,
            SdkInitFailureReason.INVALID_PLAYER_ID.value,
            SdkInitFailureReason.NO_CONFIG_NO_CACHE.value,
            SdkInitFailureReason.CONFIG_DECODE_ERROR.value,
            SdkInitFailureReason.CONFIG_NOT_FOUND.value,
            SdkInitFailureReason.MEDIATION_INIT_FAILED.value,
            SdkInitFailureReason.DISABLED_BY_CONFIG.value,
            SdkInitFailureReason.TOTAL_MEMORY_BELOW_MINIMUM.value,
        )
    val BOOLEANS = setOf("true", "false")
    val CONFIG_SOURCES =
        setOf(
            ConfigSource.REMOTE.value,
            ConfigSource.DISK_CACHE.value,
            ConfigSource.DEFAULT.value,
        )

    const val NO_FAILURE = "none"

    fun value(
        raw: String,
        allowed: Set<String>? = null,
    ): String {
        val normalized =
            raw
                .trim()
                .lowercase()
                .replace(Pattern.compile("[^a-z0-9_./-]").toRegex(), "_")
        // For example, " Rewarded Video " becomes "rewarded_video", which is not in AD_TYPES, so
        // it yields UNKNOWN. " Banner" becomes "banner" and is kept.
        return when {
            normalized.isEmpty() -> UNKNOWN
            normalized.length > MAX_KEY_PLUS_VALUE -> UNKNOWN
            allowed != null && normalized !in allowed -> UNKNOWN
            else -> normalized
        }
    }
}
