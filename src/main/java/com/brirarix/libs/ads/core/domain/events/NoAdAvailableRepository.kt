/*
 * Keeps the latest no-ad timestamp for each ad type in a concurrent map, keyed by a wrapper around
 * the ad type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType

import java.util.concurrent.ConcurrentHashMap

class NoAdAvailableRepository {
    private var noAdsAvailableMap: MutableMap<NoAdAvailableKey, NoAdAvailableInformation> = ConcurrentHashMap()

    fun get(adType: AdType): NoAdAvailableInformation? {
        val noAdsAvailableKey = NoAdAvailableKey(adType)
        return noAdsAvailableMap[noAdsAvailableKey]
    }

    /**
     * A later put for the same ad type replaces the earlier entry, so only the most recent time is
     * kept.
     */
    fun put(adType: AdType, time: Long) {
        val noAdsAvailableKey = NoAdAvailableKey(adType)
        val noAdAvailableInformation = NoAdAvailableInformation(adType, time)

        noAdsAvailableMap[noAdsAvailableKey] = noAdAvailableInformation
    }
}
