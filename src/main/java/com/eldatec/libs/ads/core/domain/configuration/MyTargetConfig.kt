/*
 * Configures the MyTarget ad provider with only the shared id and test mode, both defaulted.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class MyTargetConfig(
    override val id: AdsProvider = AdsProvider.MYTARGET,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

) : AdsProviderConfig
