/*
 * Decides whether an ad may be shown while a one-time ad campaign is pending. A campaign is
 * pending when its name is not blank, its status is active, and it differs from the campaign read
 * from the repository. While a campaign is pending, only the fallback waterfall may show ads and
 * the primary one is rejected; otherwise every request succeeds. The ad type and RTB flag are not
 * used.
 */
package com.eldatec.libs.ads.core.domain.onetimead

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess

class OneTimeAdPolicy(private val oneTimeAdRepository: OneTimeAdRepo) : ShowAdPolicy {
    override fun shouldShowAd(
        adType: AdType,
        adsConfig: AdsConfig,
        isFallbackWaterfall: Boolean,
        isRTBProvider: Boolean
    ): ShowAdPolicyResult {
        // Example: with campaign "x" active and "y" stored, a primary request is rejected and a
        // fallback request succeeds; once "x" is stored, both succeed.
        return when {
            isOneTimeAd(adsConfig) && isFallbackWaterfall -> ShowAdPolicySuccess()
            isOneTimeAd(adsConfig) && !isFallbackWaterfall -> ShowAdPolicyReject(
                DisplayFailedReason.PRIMARY_WATERFALL_IN_ONE_TIME_AD
            )
            else -> ShowAdPolicySuccess()
        }
    }

    private fun isOneTimeAd(adsConfig: AdsConfig): Boolean {
        val campaign = oneTimeAdCampaign(adsConfig)
        // The blank check runs first, so the repository is read only for a non-blank campaign that
        // has passed the status check.
        return campaign?.isNotBlank() == true &&
                isOneTimeAdActive(adsConfig) &&
                !campaignWasAlreadyShown(campaign)
    }

    private fun oneTimeAdCampaign(adsConfig: AdsConfig): String? {
        return adsConfig.crosspromoConfiguration.openingOneTimeAd.currentCampaign
    }

    private fun isOneTimeAdActive(adsConfig: AdsConfig): Boolean {
        return adsConfig.crosspromoConfiguration.openingOneTimeAd.status == AdsStatus.ACTIVE
    }

    private fun campaignWasAlreadyShown(campaign: String): Boolean {
        // blockingGet blocks the calling thread until the repository emits, and a repository error
        // is thrown from here.
        return oneTimeAdRepository.get().blockingGet() == campaign
    }
}
