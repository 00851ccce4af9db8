/*
 * Holds AdColony settings: an application id, a list of zone ids, and separate zones for
 * interstitial and rewarded video ads.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

/**
 * The shared provider fields default to ADCOLONY, INVALID test mode, ACTIVE and no reasons, so
 * callers need only pass the four AdColony values.
 */
data class AdColonyConfig(
    override val id: AdsProvider = AdsProvider.ADCOLONY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String,
    val zoneIds: List<String>,
    val interstitialZoneId: String,
    val rewardedVideoZoneId: String
) : AdsProviderConfig
