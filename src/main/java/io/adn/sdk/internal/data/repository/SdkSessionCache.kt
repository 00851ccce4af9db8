/*
 * Mutable in-memory copy of the persisted session counters and dates.
 */
package io.adn.sdk.internal.data.repository

internal data class SdkSessionCache(
    var installDate: String? = null,
    var appOpenCount: Int = 0,
    var sessionCount: Int = 0,
    var lastAppOpenDate: String? = null
)
