/*
 * Chartboost provider settings: defaults make it active with test mode INVALID and no reasons, so
 * callers need supply only the app id and signature.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class ChartboostConfig(
    override val id: AdsProvider = AdsProvider.CHARTBOOST,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String,
    val signature: String
) : AdsProviderConfig
