package com.eldatec.libs.ads.core.domain.configuration

/**
 * Configuration needed for [subclass of Unity ad provider].
 *
 * @property id identifier of the provider associated to this config
 * @property testMode the mode to use when showing ads from this provider
 * @property appId id of the app to be associated with UnityAds.
 */
data class UnityAdsConfig(
    override val id: AdsProvider = AdsProvider.UNITYADS,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String
) : AdsProviderConfig
