/*
 * Describes the ad-provider setup identified as MYTARGET, which carries no provider-specific keys
 * beyond the shared properties.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

/**
 * Every property has a default, so MyTargetConfig() yields test mode INVALID, status ACTIVE and an
 * empty reasons list.
 */
data class MyTargetConfig(
    override val id: AdsProvider = AdsProvider.MYTARGET,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf()
) : AdsProviderConfig
