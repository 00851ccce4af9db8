/*
 * Decides whether an ad may be shown by looking up a fixed rule table that the constructor fills
 * once. Each shouldShowAd call builds a key and returns the stored result. The key combines the
 * provider's user type, the ad type's paying-user status from the config, the ad type, and the
 * fallback and RTB flags. Every stored rule is for paying users and unmatched keys pass, so other
 * user types are always allowed.
 */
package com.eldatec.libs.tfgads

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.AdType.BANNER
import com.eldatec.libs.ads.core.domain.AdType.INTERSTITIAL
import com.eldatec.libs.ads.core.domain.AdType.REWARDED_VIDEO
import com.eldatec.libs.ads.core.domain.UserType.PAYING_USER_USER_TYPE
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason.BANNER_TO_PAYING_USER_DISABLED
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason.INTERSTITIAL_TO_PAYING_USER_DISABLED
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason.REGULAR_INTERSTITIAL_TO_PAYING_USER
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason.REGULAR_VIDEO_TO_PAYING_USER
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus.ACTIVE
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus.INACTIVE
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.eldatec.libs.ads.core.domain.session.PayingUserStatusProvider

internal class DefaultPayingUsersPolicy(private val payingUserStatusProvider: PayingUserStatusProvider) : ShowAdPolicy {
    /**
     * Lookups match only if PayingUserRuleKey compares by value; the map is written during
     * construction only.
     */
    private val rulesForShowAd = mutableMapOf<PayingUserRuleKey, ShowAdPolicyResult>()

    init {
        addRulesForShowAd()
    }

    override fun shouldShowAd(adType: AdType, adsConfig: AdsConfig, isFallbackWaterfall: Boolean, isRTBProvider: Boolean): ShowAdPolicyResult {
        // Example: a paying user with interstitials ACTIVE for paying users, not fallback and not
        // RTB, maps to a REGULAR_INTERSTITIAL_TO_PAYING_USER reject; the same key with RTB true
        // maps to success.
        val rule = PayingUserRuleKey(payingUserStatusProvider.get(), getPayingUserStatusFor(adType, adsConfig), adType, isFallbackWaterfall, isRTBProvider)
        // Combinations with no rule, such as a fallback-waterfall interstitial for an ACTIVE
        // paying user, get a new success result.
        return rulesForShowAd[rule] ?: ShowAdPolicySuccess()
    }

    /**
     * Picks the paying-user status from the config section for the ad type; the when covers every
     * AdType, so it needs no default.
     */
    private fun getPayingUserStatusFor(adType: AdType, adsConfig: AdsConfig): AdsStatus {
        return when (adType) {
            BANNER -> adsConfig.mediaTypes.bannersConfig.statusForPayingUsers
            INTERSTITIAL -> adsConfig.mediaTypes.interstitialsConfig.statusForPayingUsers
            REWARDED_VIDEO -> adsConfig.mediaTypes.rewardedVideosConfig.statusForPayingUsers
        }
    }

    private fun addRulesForShowAd() {
        // ACTIVE paying-user interstitials and videos pass only from RTB providers outside the
        // fallback waterfall; non-RTB ones are rejected below.
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, INTERSTITIAL, false, true)] = ShowAdPolicySuccess()
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, REWARDED_VIDEO, false, true)] = ShowAdPolicySuccess()

        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, INTERSTITIAL, false, false)] = ShowAdPolicyReject(REGULAR_INTERSTITIAL_TO_PAYING_USER)
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, REWARDED_VIDEO, false, false)] = ShowAdPolicyReject(REGULAR_VIDEO_TO_PAYING_USER)

        // With interstitials INACTIVE for paying users, three flag combinations are rejected;
        // fallback plus RTB has no rule and passes.
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, INTERSTITIAL, false, false)] = ShowAdPolicyReject(INTERSTITIAL_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, INTERSTITIAL, true, false)] = ShowAdPolicyReject(INTERSTITIAL_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, INTERSTITIAL, false, true)] = ShowAdPolicyReject(INTERSTITIAL_TO_PAYING_USER_DISABLED)

        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, REWARDED_VIDEO, false, false)] = ShowAdPolicyReject(VIDEO_TO_PAYING_USER_DISABLED)
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, REWARDED_VIDEO, false, true)] = ShowAdPolicyReject(VIDEO_TO_PAYING_USER_DISABLED)

        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, REWARDED_VIDEO, false, false)] = ShowAdPolicyReject(REGULAR_VIDEO_TO_PAYING_USER)
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, INTERSTITIAL, false, false)] = ShowAdPolicyReject(REGULAR_INTERSTITIAL_TO_PAYING_USER)

        // An INACTIVE video from a fallback, non-RTB source is rejected; fallback plus RTB still
        // passes.
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, REWARDED_VIDEO, true, false)] = ShowAdPolicyReject(VIDEO_TO_PAYING_USER_DISABLED)

        // Banners have rules only for non-fallback, non-RTB sources; an INACTIVE banner from an
        // RTB provider or fallback waterfall passes.
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, ACTIVE, BANNER, false, false)] = ShowAdPolicySuccess()
        rulesForShowAd[PayingUserRuleKey(PAYING_USER_USER_TYPE, INACTIVE, BANNER, false, false)] = ShowAdPolicyReject(BANNER_TO_PAYING_USER_DISABLED)
    }
}
