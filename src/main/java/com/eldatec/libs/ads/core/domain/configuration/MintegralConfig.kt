/*
 * Configures the Mintegral ad provider. The id and testMode fields have defaults, so callers pass
 * only appKey and appId.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class MintegralConfig(
    override val id: AdsProvider = AdsProvider.MINTEGRAL,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val appKey: String,
    val appId: String

) : AdsProviderConfig
