/*
 * IronSource app key and segment id; the provider id defaults to IRONSOURCE and the test mode to
 * INVALID.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class IronSourceConfig(
    override val id: AdsProvider = AdsProvider.IRONSOURCE,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val appKey: String,
    val segmentId: String
) : AdsProviderConfig
