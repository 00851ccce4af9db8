/*
 * Describes one ad-provider setup identified as MOPUB, keyed by a single ad unit string.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

/**
 * Only adUnit is required; the other properties default to test mode INVALID, status ACTIVE and no
 * reasons.
 */
data class MoPubConfig(
    override val id: AdsProvider = AdsProvider.MOPUB,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val adUnit: String
) : AdsProviderConfig
