/*
 * Provider settings with no fields beyond the id and test mode, both defaulted.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class DummyConfig(
    override val id: AdsProvider = AdsProvider.DUMMY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID
) : AdsProviderConfig
