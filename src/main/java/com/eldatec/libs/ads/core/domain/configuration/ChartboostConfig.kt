/*
 * Provider settings carrying an app id and signature; the id and test mode have defaults.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class ChartboostConfig(
    override val id: AdsProvider = AdsProvider.CHARTBOOST,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val appId: String,
    val signature: String
) : AdsProviderConfig
