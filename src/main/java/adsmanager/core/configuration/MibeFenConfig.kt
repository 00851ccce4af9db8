/*
 * Serializable settings for the MibeFen ad integration, with a default for every field and getters
 * that clamp timing values into range.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdType
import kotlinx.serialization.Serializable

@Serializable
data class MibeFenConfig(
    val enabled: Boolean = false,
    val apiKey: String = "",
    val initTimeoutMs: Int = DEFAULT_INIT_TIMEOUT_MS,
    val debug: Boolean = false,
    val debugBlockDomains: List<String> = emptyList(),
    val adTypes: List<String> = DEFAULT_AD_TYPES,
    val muteAds: Boolean = false,
    val deadlineMs: Int = DEFAULT_DEADLINE_MS,
) {
    /**
     * Clamps into 0..MAX_DEADLINE_MS, so -5 becomes 0 and 25000 becomes 10000.
     */
    val effectiveDeadlineMs: Long
        get() = deadlineMs.coerceIn(0, MAX_DEADLINE_MS).toLong()

    /**
     * Clamped the same way as the deadline, but against MAX_INIT_TIMEOUT_MS.
     */
    val effectiveInitTimeoutMs: Long
        get() = initTimeoutMs.coerceIn(0, MAX_INIT_TIMEOUT_MS).toLong()

    companion object {
        const val DEFAULT_DEADLINE_MS = 1000
        const val MAX_DEADLINE_MS = 10000
        const val DEFAULT_INIT_TIMEOUT_MS = 2000
        const val MAX_INIT_TIMEOUT_MS = 10000
        // Lists the name of every AdType entry.
        val DEFAULT_AD_TYPES = AdType.entries.map { it.name }
    }
}
