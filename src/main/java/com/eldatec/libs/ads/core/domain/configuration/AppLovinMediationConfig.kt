/*
 * Same fields and defaults as AppLovinConfig, except that it is a separate class and id defaults
 * to APPLOVIN_MEDIATION.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class AppLovinMediationConfig(
    override val id: AdsProvider = AdsProvider.APPLOVIN_MEDIATION,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val key: String
): AdsProviderConfig
