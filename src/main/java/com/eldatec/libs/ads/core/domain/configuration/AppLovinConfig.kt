/*
 * AppLovin settings needing only a key, with id defaulting to APPLOVIN and test mode to INVALID.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class AppLovinConfig(
    override val id: AdsProvider = AdsProvider.APPLOVIN,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val key: String
): AdsProviderConfig
