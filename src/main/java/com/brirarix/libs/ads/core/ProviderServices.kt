package com.brirarix.libs.ads.core

import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

/**
 * The providers the configuration lists as active (the generic provider always is).
 */
fun Map<String, ProviderService>.getActiveProviders(adsConfig: AdsConfig): Map<String, ProviderService> =
    filterValues { adsConfig.getProviderStatus(it).first == AdsStatus.ACTIVE }

/**
 * The providers that also take part in real-time bidding, by the same ids.
 */
fun Map<String, ProviderService>.getRealTimeBiddingProviders(): Map<String, RealTimeBiddingProviderService> =
    entries.mapNotNull { (id, provider) -> (provider as? RealTimeBiddingProviderService)?.let { id to it } }.toMap()
