package com.brirarix.libs.ads.core.domain.configuration

/**
 * Same fields as AppLovinMediationConfig; only the default id tells them apart.
 */
data class AppLovinConfig(
    override val id: AdsProvider = AdsProvider.APPLOVIN,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val key: String
): AdsProviderConfig
