package com.eldatec.libs.ads.core.domain.configuration

/**
 * Configuration needed for [subclass of Tapjoy ad provider].
 *
 * @property id identifier of the provider associated to this config
 * @property testMode the mode to use when showing ads from this provider
 * @property appKey Tapjoy key needed to initialize this provider.
 * @property appId id of the app to be associated with Tapjoy.
 */
data class TapjoyConfig(
    override val id: AdsProvider = AdsProvider.TAPJOY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appKey: String,
    val appId: String
) : AdsProviderConfig
