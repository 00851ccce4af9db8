package com.brirarix.libs.ads.core.domain.configuration

/**
 * Only assetKey lacks a default, so callers must always supply it.
 */
data class OguryConfig(
    override val id: AdsProvider = AdsProvider.OGURY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),

    val assetKey: String
) : AdsProviderConfig
