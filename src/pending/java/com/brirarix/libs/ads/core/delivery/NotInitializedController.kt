package com.brirarix.libs.ads.core.delivery

import com.brirarix.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository

/**
 * Serves the facade as an ads-off SDK until the real one has been built and initialized.
 */
internal class NotInitializedController(
    adListenersRepository: AdListenersRepository,
    analyticsRepository: AnalyticsRepository,
    displayTracker: DisplayTracker,
    getAdsConfig: GetAdsConfig,
    uuidGenerator: UUIDGenerator
) : AdsOffController(adListenersRepository, analyticsRepository, displayTracker, getAdsConfig, uuidGenerator)
