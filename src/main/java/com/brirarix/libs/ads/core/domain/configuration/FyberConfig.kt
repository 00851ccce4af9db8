/*
 * Fyber provider settings; appId has no default, so callers must always pass it, by name if they
 * keep the other defaults.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class FyberConfig(
    override val id: AdsProvider = AdsProvider.FYBER,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String
): AdsProviderConfig
