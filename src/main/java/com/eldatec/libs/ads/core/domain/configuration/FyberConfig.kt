/*
 * Provider settings that add a required app id to the defaulted id and test mode.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class FyberConfig(
    override val id: AdsProvider = AdsProvider.FYBER,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    val appId: String
) : AdsProviderConfig
