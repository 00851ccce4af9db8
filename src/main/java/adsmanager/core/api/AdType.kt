/*
 * Maps ad kinds between integer codes, wire strings and enum values, and is serialized as its
 * string through AdTypeSerializer. Both lookups fall back to INTERSTITIAL on unknown input.
 */
package adsmanager.core.api

import kotlinx.serialization.Serializable

@Serializable(with = AdTypeSerializer::class)
enum class AdType(val rawValue: Int) {
    INTERSTITIAL(0),
    REWARDED(1),
    BANNER(2);

    // Computed properties: stringValue
    val stringValue: String
        get() = when (this) {
            INTERSTITIAL -> "interstitial"
            // Once lowercased, this matches a withValue branch, so each stringValue parses back to
            // its own entry.
            REWARDED -> "rewardedVideo"
            BANNER -> "banner"
        }

    companion object {
        // Falls back to INTERSTITIAL when no entry has the given raw value.
        fun fromRawValue(rawValue: Int): AdType {
            return entries.firstOrNull { it.rawValue == rawValue } ?: AdType.INTERSTITIAL
        }

        /**
         * Matches case-insensitively, so "RewardedVideo" and "rewarded" both give REWARDED; any
         * other text gives INTERSTITIAL.
         */
        fun withValue(value: String): AdType {
           return when (value.lowercase()) {
            "interstitial" -> INTERSTITIAL
            "rewardedvideo" -> REWARDED
            "rewarded" -> REWARDED
            "banner" -> BANNER
            else -> INTERSTITIAL
        }
        }

        // all string values -> [String]
        val allStringValues: List<String>
            get() = entries.map { it.stringValue }
    }
}
