/*
 * Decides whether an ad of a given type may be shown, returning success or a rejection with a
 * type-specific DisplayFailedReason. adsEnabled runs the config and session checks in a fixed
 * order: global disable, type disable, first-session disable, per-session impression cap, then
 * paying-user block. The first check that fails wins. shouldShowAd reuses those checks and then
 * adds two timing checks: the configured minimum interval since the last display and a fixed 5000
 * ms gap since the last view request. Config and session data are fetched again on each check, so
 * changes apply on the next call.
 */
package com.brirarix.libs.ads.core.infrastructure.policies

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.AdType.BANNER
import com.brirarix.libs.ads.core.domain.AdType.INTERSTITIAL
import com.brirarix.libs.ads.core.domain.AdType.NATIVE
import com.brirarix.libs.ads.core.domain.AdType.REWARDED_VIDEO
import com.eldatec.libs.ads.core.domain.UserType.PAYING_USER_USER_TYPE
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason.ADS_DISABLED
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.policies.AdsEnablePolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.brirarix.libs.ads.core.domain.session.LastViewRequest
import com.brirarix.libs.ads.core.domain.session.SessionInfo
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.session.ShownInformation
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType.POLICY
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import java.util.concurrent.TimeUnit

class AdsDisabledPolicy(
    private val sessionService: SessionService,
    private val timer: Timer,
    private val getAdsConfig: GetAdsConfig
) : AdsEnablePolicy,
    ShowAdPolicy {

    /**
     * Each rejection below is logged at debug level under the POLICIES package.
     */
    private val log = Logger(AdsDisabledPolicy::class, LoggingPackage.POLICIES)

    override fun adsEnabled(adType: AdType): ShowAdPolicyResult {
        // This snapshot is read only by the paying-user check; the other branches call
        // getAdsConfig() again.
        val config = getAdsConfig()
        return when {
            getAdsConfig().adsDisabled() -> {
                log.debug("all ads disabled", mapOf("type" to POLICY, "adType" to adType))
                ShowAdPolicyReject(ADS_DISABLED)
            }
            getAdsConfig().adTypeDisabled(adType) -> {
                log.debug("adType disabled", mapOf("type" to POLICY, "adType" to adType))
                ShowAdPolicyReject(getReasonForAdTypeDisabled(adType))
            }
            // freshInstall is evaluated first, so the first-session config is consulted only for a
            // fresh install.
            sessionService.get().freshInstall && getAdsConfig().adTypeDisabledForFirstSession(adType) -> {
                log.debug("adType for first session disabled", mapOf("type" to POLICY, "adType" to adType))
                ShowAdPolicyReject(getReasonForAdsDisabledFirstSession(adType))
            }
            // satisfiesImpressionCapping is true while still under the cap, so this branch rejects
            // once the cap is reached.
            !satisfiesImpressionCapping(adType) -> {
                log.debug("adType session capping satisfied", mapOf("type" to POLICY, "adType" to adType))
                ShowAdPolicyReject(getReasonForImpressionCapping(adType))
            }
            // Checked last, so a paying user on a type that is also disabled gets the
            // type-disabled reason instead.
            isAdTypeRejectableForPayingUser(sessionService.get(), config, adType) -> {
                log.debug("showing $adType ads to paying users is disabled", mapOf("type" to POLICY, "adType" to adType))
                ShowAdPolicyReject(getReasonForAdsDisabledForPayingUser(adType))
            }
            else -> ShowAdPolicySuccess()
        }
    }

    override fun shouldShowAd(adType: AdType, isRTBProvider: Boolean): ShowAdPolicyResult {
        // A rejection from adsEnabled is returned unchanged, so its reason takes precedence over
        // the timing reasons below.
        val policyResult = adsEnabled(adType)
        if (policyResult is ShowAdPolicyReject)
            return policyResult

        return when {
            !satisfiesDisplayMinInterval(adType) -> {
                log.debug("min interval not satisfied", mapOf("type" to POLICY, "adType" to adType))
                ShowAdPolicyReject(getMinIntervalReason(adType))
            }
            !satisfiesViewRequestsMinInterval(adType) -> {
                log.debug(
                    "min interval between view-request not satisfied",
                    mapOf("type" to POLICY, "adType" to adType)
                )
                // One reason is used for every ad type here, unlike the per-type display-interval
                // rejection.
                ShowAdPolicyReject(DisplayFailedReason.ALREADY_SHOWING_AD)
            }
            else -> ShowAdPolicySuccess()
        }
    }

    /**
     * Each reason mapper is an exhaustive when over AdType, so adding an AdType constant will not
     * compile until every mapper handles it.
     */
    private fun getMinIntervalReason(adType: AdType): DisplayFailedReason {
        return when (adType) {
            BANNER -> DisplayFailedReason.BANNER_MIN_INTERVAL_BETWEEN_DISPLAYS
            INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS
            REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_MIN_INTERVAL_BETWEEN_DISPLAYS
            NATIVE -> DisplayFailedReason.NATIVE_MIN_INTERVAL_BETWEEN_DISPLAYS
        }
    }

    private fun getReasonForAdTypeDisabled(adType: AdType): DisplayFailedReason {
        return when (adType) {
            BANNER -> DisplayFailedReason.BANNER_DISABLED
            INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_DISABLED
            REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_DISABLED
            NATIVE -> DisplayFailedReason.NATIVE_DISABLED
        }
    }

    private fun getReasonForAdsDisabledFirstSession(adType: AdType): DisplayFailedReason {
        return when (adType) {
            BANNER -> DisplayFailedReason.BANNER_FIRST_SESSION_DISABLED
            INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_FIRST_SESSION_DISABLED
            REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_FIRST_SESSION_DISABLED
            NATIVE -> DisplayFailedReason.NATIVE_FIRST_SESSION_DISABLED
        }
    }

    private fun getReasonForAdsDisabledForPayingUser(adType: AdType): DisplayFailedReason {
        return when (adType) {
            BANNER -> DisplayFailedReason.BANNER_TO_PAYING_USER_DISABLED
            INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_TO_PAYING_USER_DISABLED
            REWARDED_VIDEO -> DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED
            NATIVE -> DisplayFailedReason.UNKNOWN_REASON
        }
    }

    private fun getReasonForImpressionCapping(adType: AdType): DisplayFailedReason {
        return when (adType) {
            BANNER -> DisplayFailedReason.BANNER_MAX_IMPRESSIONS_PER_SESSION
            INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_MAX_IMPRESSIONS_PER_SESSION
            REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_MAX_IMPRESSIONS_PER_SESSION
            NATIVE -> DisplayFailedReason.NATIVE_MAX_IMPRESSIONS_PER_SESSION
        }
    }

    private fun isAdTypeRejectableForPayingUser(
        sessionInfo: SessionInfo,
        adsConfig: AdsConfig,
        adType: AdType
    ): Boolean {
        // Either condition marks the session as paying: the userType itself, or the type's
        // tracking value among the custom segmentation tags.
        val sessionIsForPayingUser = sessionInfo.userType == PAYING_USER_USER_TYPE || sessionInfo.customSegmentationTags.contains(
            PAYING_USER_USER_TYPE.toTrackingValue()
        )
        return sessionIsForPayingUser && !adsConfig.areAdsActiveForPayingUser(adType)
    }

    private fun satisfiesDisplayMinInterval(adType: AdType): Boolean {
        // When this config is disabled, the check passes without reading session data.
        val minIntervalBetweenDisplaysConfig = getAdsConfig().getMinIntervalBetweenDisplaysForAdType(adType)
        if (!minIntervalBetweenDisplaysConfig.enabled)
            return true

        // A type never shown in this session defaults to shows 0 and lastShowTimeStamp 0.
        val shownInformation = sessionService.get().adShowsInformation[adType]
            ?: ShownInformation(adType = adType, shows = 0, lastShowTimeStamp = 0)

        val elapsedTimeSinceLastShow = timer.elapsedTimeSince(shownInformation.lastShowTimeStamp, TimeUnit.MILLISECONDS)
        // For example, with minIntervalInMilliseconds 30000 and 12000 ms elapsed, 12000 >= 30000
        // is false and the ad is rejected. At exactly 30000 ms it passes.
        return elapsedTimeSinceLastShow >= minIntervalBetweenDisplaysConfig.minIntervalInMilliseconds
    }

    private fun satisfiesImpressionCapping(adType: AdType): Boolean {
        // A disabled cap config passes immediately, before the non-positive check below.
        val maxConfig = getAdsConfig().getMaxImpressionPerSessionForAdType(adType)
        if (!maxConfig.enabled)
            return true

        // A non-positive maximum means no capping
        if (maxConfig.maxImpressions <= 0)
            return true

        val shownInformation = sessionService.get().adShowsInformation[adType]
            ?: ShownInformation(adType = adType, shows = 0, lastShowTimeStamp = 0)

        val showsInSession = shownInformation.shows
        // For example, maxImpressions 3 allows shows 0, 1 and 2. At 3 shows, 3 < 3 is false and
        // adsEnabled rejects.
        return showsInSession < maxConfig.maxImpressions
    }

    private fun satisfiesViewRequestsMinInterval(adType: AdType): Boolean {
        // Reads adLastViewRequest rather than adShowsInformation. A missing entry defaults to
        // timestamp 0.
        val lastViewRequest = sessionService.get().adLastViewRequest[adType]
            ?: LastViewRequest(adType, 0)

        // The 5000 ms gap is fixed here and is not read from config. For example, a request 4200
        // ms ago fails and one 5000 ms ago passes.
        return timer.elapsedTimeSince(
                lastViewRequest.timeStamp,
                TimeUnit.MILLISECONDS
            ) >= 5000
    }
}
