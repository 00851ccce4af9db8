/*
 * Gates ad display while an opening one-time ad is pending: a campaign that is non-blank, active
 * and different from the stored campaign lets only fallback-waterfall requests through and rejects
 * primary ones. Any other request passes. The stored campaign is read from the repository with a
 * blocking call on the caller's thread.
 */
package com.eldatec.libs.wildlifeads.core.onetimead

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess

class OneTimeAdPolicy(private val oneTimeAdRepository: OneTimeAdRepo) : ShowAdPolicy {
    override fun shouldShowAd(adType: AdType, adsConfig: AdsConfig, isFallbackWaterfall: Boolean, isRTBProvider: Boolean): ShowAdPolicyResult =
        when {
            isOneTimeAd(adsConfig) && isFallbackWaterfall -> ShowAdPolicySuccess()
            // Example: with active campaign "X" and stored "", a primary request is rejected; once
            // "X" is stored, every request passes.
            isOneTimeAd(adsConfig) && !isFallbackWaterfall -> ShowAdPolicyReject(DisplayFailedReason.PRIMARY_WATERFALL_IN_ONE_TIME_AD)
            else -> ShowAdPolicySuccess()
        }

    private fun isOneTimeAd(adsConfig: AdsConfig) =
        oneTimeAdCampaign(adsConfig)
            .let { it != null && it.isNotBlank() && isOneTimeAdActive(adsConfig) && !campaignWasAlreadyShown(it) }

    private fun oneTimeAdCampaign(adsConfig: AdsConfig) =
        adsConfig.crosspromoConfiguration.openingOneTimeAd.currentCampaign

    private fun isOneTimeAdActive(adsConfig: AdsConfig) =
        adsConfig.crosspromoConfiguration.openingOneTimeAd.status == AdsStatus.ACTIVE

    private fun campaignWasAlreadyShown(campaign: String) =
        oneTimeAdRepository
            .get()
            .blockingGet() == campaign
}
