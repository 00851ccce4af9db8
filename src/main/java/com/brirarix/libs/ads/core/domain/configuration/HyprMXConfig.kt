/*
 * HyprMX provider settings; distributorId is the only required value, and the rest default to an
 * ACTIVE config with an empty reasons list.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class HyprMXConfig(
    override val id: AdsProvider = AdsProvider.HYPRMX,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val distributorId: String
): AdsProviderConfig
