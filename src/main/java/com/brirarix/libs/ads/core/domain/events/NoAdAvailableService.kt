/*
 * Throttles no-ad reports per ad type. markNoAdAvailableOccurred stores the current time in the
 * repository, and the other methods compare the milliseconds elapsed since that record with the
 * configured minimum gap.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer

import java.util.concurrent.TimeUnit

class NoAdAvailableService(private val noAdAvailableRepository: NoAdAvailableRepository,
                                    private val timer: Timer,
                                    private val adsConfig: AdsConfig) {

    val minTimeBetweenOpportunities: Long
        get() = adsConfig.minTimeBetweenOpportunitiesInMilliseconds

    /**
     * Returns 0 when nothing has been recorded for the ad type.
     */
    fun getTimeSinceLastOpportunity(adType: AdType): Long {
        return noAdAvailableRepository.get(adType)?.let {
            timer.elapsedTimeSince(it.timestamp, TimeUnit.MILLISECONDS)
        } ?: 0L
    }

    fun markNoAdAvailableOccurred(adType: AdType) {
        val now = timer.currentTimeMillis()
        noAdAvailableRepository.put(adType, now)
    }

    /**
     * Returns true when no record exists. For example, with a 5000 ms minimum, 4999 ms elapsed
     * gives false and 5000 ms gives true.
     */
    fun shouldBeMarkedAsNoAdAvailable(adType: AdType): Boolean {
        return noAdAvailableRepository.get(adType)?.let {
            timer.elapsedTimeSince(it.timestamp, TimeUnit.MILLISECONDS) >= minTimeBetweenOpportunities
        } ?: true
    }
}
