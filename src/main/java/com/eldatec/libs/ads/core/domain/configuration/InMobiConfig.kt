/*
 * InMobi account id and interstitial placement; the provider id defaults to INMOBI and the test
 * mode to INVALID.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class InMobiConfig(
    override val id: AdsProvider = AdsProvider.INMOBI,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val accountId: String,
    val interstitialPlacement: String
) : AdsProviderConfig
