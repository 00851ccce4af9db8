/*
 * Has the same shape as MoPubConfig, but the MOPUB_MEDIATION id marks it as a separate provider
 * entry.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class MoPubMediationConfig(
    override val id: AdsProvider = AdsProvider.MOPUB_MEDIATION,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val adUnit: String

) : AdsProviderConfig
