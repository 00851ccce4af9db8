/*
 * Lists the reasons a failure event can carry and builds a readable message for each. Positional
 * string arguments fill in each message. Lowercase names come from toString, and findByName looks
 * up values by those names.
 */
package com.mibefen.sdk.engine.features.uan

import androidx.annotation.Keep

@Keep
enum class UANFailureReason {
    VERSION_MISMATCH,
    UNSUPPORTED_ADAPTER,
    MISSING_CONFIG,
    PUBLISHER_ADNETWORK_IGNORE,
    INTERNAL_ERROR,
    INTEGRATION_ERROR,
    UNSUPPORTED_ADNETWORK,
    UNSUPPORTED_ADFORMAT;

    /**
     * Missing arguments become bracketed placeholders, and extra ones are ignored. For example,
     * VERSION_MISMATCH with ("X", "1.2") gives "Version mismatch, X has version 1.2, MibeFen
     * supports versions [Unknown support scope]".
     */
    fun getDescription(vararg arguments: String): String = when (this) {
        VERSION_MISMATCH -> {
            val adName = arguments.getOrNull(0) ?: "[Unknown ad network]"
            val currentVersion = arguments.getOrNull(1) ?: "[Unknown version]"
            val supportedVersionRange = arguments.getOrNull(2) ?: "[Unknown support scope]"
            "Version mismatch, $adName has version $currentVersion, MibeFen supports versions $supportedVersionRange"
        }
        UNSUPPORTED_ADAPTER -> "Unsupported adapter: ${arguments.firstOrNull() ?: "[Unknown adapter]"}"
        MISSING_CONFIG -> "Failed to load the config"
        PUBLISHER_ADNETWORK_IGNORE -> "${arguments.firstOrNull() ?: "[Unknown ad network]"} is not added to monitored ad networks"
        INTEGRATION_ERROR -> "MibeFen SDK is not initialized"
        UNSUPPORTED_ADNETWORK -> "${arguments.firstOrNull() ?: "[Unknown ad network]"} is not implemented yet"
        UNSUPPORTED_ADFORMAT -> "Ad format ${arguments.firstOrNull() ?: "[Unknown ad format]"} is not supported"
        INTERNAL_ERROR -> "Internal error"
    }

    override fun toString(): String {
        // VERSION_MISMATCH prints as "version_mismatch", and findByName compares against this
        // form.
        return super.toString().lowercase()
    }

    companion object {

        fun findByName(str: String): UANFailureReason? {
            // Both sides are lowercased, so "Version_Mismatch" finds VERSION_MISMATCH; an unknown
            // name returns null.
            return values().find { it.toString().lowercase() == str.lowercase() }
        }
    }
}
