package com.eldatec.libs.ads.core.domain.configuration

/**
 * Configuration needed for [subclass of TikTok ad provider].
 *
 * @property id identifier of the provider associated to this config
 * @property testMode the mode to use when showing ads from this provider
 * @property appId id of the app to be associated with TikTok.
 * @property appName name of the app to be associated with TikTok.
 */
data class TikTokConfig(
    override val id: AdsProvider = AdsProvider.TIKTOK,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String,
    val appName: String
) : AdsProviderConfig
