package com.brirarix.libs.ads.core.delivery

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.eldatec.libs.ads.core.domain.UUIDGenerator

/**
 * What the SDK proxy serves before the configuration is loaded: no ad is shown, each show is
 * tracked as failed with no configuration available. SdkProxy tells it apart to know that the SDK
 * still has to be built. Nothing runs under it, so stopping it (as the builder does before it puts
 * the first SDK in place) leaves the running initialization alone.
 */
internal class NotInitializedController(
    adListenersRepository: AdListenersRepository,
    analyticsRepository: AnalyticsRepository,
    displayTracker: DisplayTracker,
    getAdsConfig: GetAdsConfig,
    uuidGenerator: UUIDGenerator
) : AdsOffController(adListenersRepository, analyticsRepository, displayTracker, getAdsConfig, uuidGenerator) {
    override fun stop() {}
}
