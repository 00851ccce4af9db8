/*
 * Describes one ad-provider setup identified as MINTEGRAL, carrying the app key and app id that
 * provider needs.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

/**
 * Only appKey and appId have no defaults; unless given, test mode is INVALID, status is ACTIVE and
 * reasons is an empty list.
 */
data class MintegralConfig(
    override val id: AdsProvider = AdsProvider.MINTEGRAL,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appKey: String,
    val appId: String
) : AdsProviderConfig
