/*
 * InMobi provider settings that need both accountId and interstitialPlacement; the generated
 * equals and copy() cover these alongside the shared provider fields.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class InMobiConfig(
    override val id: AdsProvider = AdsProvider.INMOBI,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val accountId: String,
    val interstitialPlacement: String
): AdsProviderConfig
