/*
 * Maps ad formats between enum constants, integer codes and string names, and serializes through
 * AdTypeSerializer; both lookups fall back to INTERSTITIAL for anything unrecognised.
 */
package adsmanager.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdTypeSerializer::class)
enum class AdType(val rawValue: Int) {
    INTERSTITIAL(0),
    REWARDED(1),
    BANNER(2);

    val stringValue: String
        get() = when (this) {
            INTERSTITIAL -> "interstitial"
            // withValue lowercases its input, so "rewardedVideo" matches "rewardedvideo" and each
            // stringValue maps back to its own constant.
            REWARDED -> "rewardedVideo"
            BANNER -> "banner"
        }

    companion object {
        // Unknown values fall back to INTERSTITIAL
        fun withValue(value: String): AdType {
            return when (value.lowercase()) {
                "interstitial"   -> INTERSTITIAL
                "rewarded",
                "rewardedvideo"  -> REWARDED
                "banner"         -> BANNER
                else             -> INTERSTITIAL
            }
        }

        fun fromRawValue(rawValue: Int): AdType {
            return entries.find { it.rawValue == rawValue } ?: INTERSTITIAL
        }

        fun getAllStringValues(): List<String> {
            return entries.map { it.stringValue }
        }
    }
}
