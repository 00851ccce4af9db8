/*
 * Configures the MoPub ad provider. The id and test mode have defaults, so only the ad unit is
 * required.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class MoPubConfig(
    override val id: AdsProvider = AdsProvider.MOPUB,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val adUnit: String

) : AdsProviderConfig
