package com.eldatec.libs.wildlifeads.core

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider

class PayingUserPolicy (
    private val userTypeProvider: UserTypeProvider,
    private val configurationService: ConfigurationService
) : ShowAdPolicy {

    /**
     * A key with no entry means the ad is allowed, so only rejections are stored.
     */
    private var rulesForShowAd = mutableMapOf<PayingUserRuleKey, ShowAdPolicyResult>()

    init {
        addRulesForShowAd()
    }

    private fun addRulesForShowAd() {
        val userType = UserType.PAYING_USER_USER_TYPE

        // Under ACTIVE status, only interstitials and videos that are neither fallback nor RTB are
        // rejected. Banners have no rule here and are always allowed.
        var payingUserStatus = AdsStatus.ACTIVE
        // We can show interstitials and videos if we have active mediation or RTB and its from Fallback
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.INTERSTITIAL, false, false)] =
            ShowAdPolicyReject(DisplayFailedReason.REGULAR_INTERSTITIAL_TO_PAYING_USER)
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.REWARDED_VIDEO, false, false)] =
            ShowAdPolicyReject(DisplayFailedReason.REGULAR_VIDEO_TO_PAYING_USER)

        payingUserStatus = AdsStatus.INACTIVE
        // When paying is disabled we only can show videos and interstitials
        // if they are from fallback and source is RTB provider
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.INTERSTITIAL, false, false)] =
            ShowAdPolicyReject(DisplayFailedReason.INTERSTITIAL_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.INTERSTITIAL, true, false)] =
            ShowAdPolicyReject(DisplayFailedReason.INTERSTITIAL_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.INTERSTITIAL, false, true)] =
            ShowAdPolicyReject(DisplayFailedReason.INTERSTITIAL_TO_PAYING_USER_DISABLED)

        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.REWARDED_VIDEO, false, false)] =
            ShowAdPolicyReject(DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.REWARDED_VIDEO, true, false)] =
            ShowAdPolicyReject(DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.REWARDED_VIDEO, false, true)] =
            ShowAdPolicyReject(DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.REWARDED_VIDEO, true, false)] =
            ShowAdPolicyReject(DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED)

        // Banners are rejected only in this case: status INACTIVE, not fallback and not RTB.
        rulesForShowAd[PayingUserRuleKey(userType, payingUserStatus, AdType.BANNER, false, false)] =
            ShowAdPolicyReject(DisplayFailedReason.BANNER_TO_PAYING_USER_DISABLED)
    }

    /**
     * Each ad type reads its own paying-user status, so interstitials can be blocked while banners
     * are not.
     */
    private fun getPayingUserStatusFor(adType: AdType, adsConfig: AdsConfig) =
        when (adType) {
            AdType.BANNER -> adsConfig.mediaTypes.bannersConfig.statusForPayingUsers
            AdType.INTERSTITIAL -> adsConfig.mediaTypes.interstitialsConfig.statusForPayingUsers
            AdType.REWARDED_VIDEO -> adsConfig.mediaTypes.rewardedVideosConfig.statusForPayingUsers
            // Natives have no paying-user status of their own, and no rule names them.
            AdType.NATIVE -> adsConfig.mediaTypes.nativesConfig.status
        }

    /**
     * The SDK asks with the ad type and the provider only: its waterfalls have no fallback copy,
     * and the configuration is the last one it announced. Before any, no rule applies.
     */
    override fun shouldShowAd(adType: AdType, isRTBProvider: Boolean): ShowAdPolicyResult =
        configurationService.config?.let { shouldShowAd(adType, it, false, isRTBProvider) }
            ?: ShowAdPolicySuccess()

    fun shouldShowAd(
        adType: AdType,
        adsConfig: AdsConfig,
        isFallbackWaterfall: Boolean,
        isRTBProvider: Boolean
    ): ShowAdPolicyResult {
        // The user type is read at call time, but every rule uses PAYING_USER_USER_TYPE, so no
        // other user type ever matches and those ads are allowed.
        val key = PayingUserRuleKey(
            userTypeProvider.get(),
            getPayingUserStatusFor(adType, adsConfig),
            adType,
            isFallbackWaterfall,
            isRTBProvider
        )
        // Example: a paying user, interstitial status INACTIVE, with fallback and RTB both true
        // has no rule and succeeds. With both false, the ad is rejected.
        return rulesForShowAd[key] ?: ShowAdPolicySuccess()
        //If we have a policy return it, if not return success
    }
}
