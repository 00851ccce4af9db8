/*
 * AdMob settings carry only the provider id and test mode, both defaulted.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class AdMobConfig(
    override val id: AdsProvider = AdsProvider.ADMOB,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID
) : AdsProviderConfig
