/*
 * Decides whether an ad of a given type may be shown, using the ads configuration, the current
 * session's show history and a clock. `adsEnabled` runs the configuration and session checks in a
 * fixed order and returns a reject carrying a type-specific reason from the first check that
 * fails. `shouldShowAd` calls `adsEnabled` first and only then checks the minimum interval since
 * the last show. Both read per-type show counts and timestamps from `sessionService.get()`, and
 * the `when` mappers at the end turn each failed check into a `DisplayFailedReason`.
 */
package com.eldatec.libs.ads.core.infrastructure.policies

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.policies.AdsEnablePolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.domain.session.ShownInformation
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

/**
 * One object serves both policy interfaces, so the enable answer and the show answer always come
 * from the same checks. The show answer adds the interval check on top.
 */
class AdsDisabledPolicy(
    private val sessionService: SessionService,
    private val timer: Timer
) : AdsEnablePolicy, ShowAdPolicy {

    /**
     * Every rejection is logged as a debug entry tagged with the policies package, the POLICY type
     * and the ad type.
     */
    private val log =
        WildlifeLogging(
            this,
            LoggingPackage.POLICIES
        )

    override fun shouldShowAd(
        adType: AdType,
        adsConfig: AdsConfig,
        isFallbackWaterfall: Boolean,
        isRTBProvider: Boolean
    ): ShowAdPolicyResult {
        // The enable checks run before the interval check. When several checks would fail, the
        // reason reported is the enable one, such as a disabled type, and not the interval one.
        val adsEnabled: ShowAdPolicyResult =
            adsEnabled(
                adType,
                adsConfig
            )
        if (adsEnabled is ShowAdPolicyReject) {
            return adsEnabled
        }
        if (!satisfiesMinInterval(
                adType,
                adsConfig
            )
        ) {
            log.debug(
                "min interval not satisfied",
                mapOf(
                    "type" to LogType.POLICY,
                    "adType" to adType
                )
            )
            // The reason names the ad type, e.g. INTERSTITIAL gives
            // INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS.
            return ShowAdPolicyReject(getMinIntervalReason(adType))
        }
        return ShowAdPolicySuccess()
    }

    /**
     * Checks run in order: global switch, per-type switch, first-session switch, impression cap.
     * The first failure is returned. For example, on a fresh install where banners are off for the
     * first session and the cap is also reached, the first-session reason wins.
     */
    override fun adsEnabled(
        adType: AdType,
        adsConfig: AdsConfig
    ): ShowAdPolicyResult {
        if (adsConfig.adsDisabled()) {
            log.debug(
                "all ads disabled",
                mapOf(
                    "type" to LogType.POLICY,
                    "adType" to adType
                )
            )
            return ShowAdPolicyReject(DisplayFailedReason.ADS_DISABLED)
        }
        if (adsConfig.adTypeDisabled(adType)) {
            log.debug(
                "adType disabled",
                mapOf(
                    "type" to LogType.POLICY,
                    "adType" to adType
                )
            )
            return ShowAdPolicyReject(getReasonForAdTypeDisabled(adType))
        }
        // The first-session switch applies only while the session is flagged as a fresh install.
        // In later sessions it has no effect.
        if (sessionService.get().freshInstall && adsConfig.adTypeDisabledForFirstSession(
                adType
            )
        ) {
            log.debug(
                "adType for first session disabled",
                mapOf(
                    "type" to LogType.POLICY,
                    "adType" to adType
                )
            )
            return ShowAdPolicyReject(getReasonForAdsDisabledFirstSession(adType))
        }
        // A type with no show record in this session counts as zero shows here, so the cap can
        // only reject after at least one recorded show.
        if (!satisfiesImpressionCapping(
                adType,
                adsConfig
            )
        ) {
            log.debug(
                "adType session capping satisfied",
                mapOf(
                    "type" to LogType.POLICY,
                    "adType" to adType
                )
            )
            return ShowAdPolicyReject(getReasonForImpressionCapping(adType))
        }
        return ShowAdPolicySuccess()
    }

    private fun satisfiesMinInterval(
        adType: AdType,
        adsConfig: AdsConfig
    ): Boolean {
        val minIntervalBetweenDisplays =
            adsConfig.getMinIntervalBetweenDisplaysForAdType(adType)
        // A disabled interval rule means no spacing is enforced.
        if (!minIntervalBetweenDisplays.enabled) {
            return true
        }
        // Used when the session has no entry for this type: 0 shows and a last-show timestamp of
        // 0L.
        val defaultAdShownInformation =
            ShownInformation(
                adType,
                0,
                0L
            )
        val adShownInformation =
            sessionService.get().adShowsInformation[adType]
                ?: defaultAdShownInformation
        // Passes once the elapsed time reaches the interval, inclusive. With an interval of 30000
        // ms, 20000 ms elapsed gives false and a rejection, while exactly 30000 ms passes.
        return timer.elapsedTimeInMillis(adShownInformation.lastShowTimeStamp) >=
            minIntervalBetweenDisplays.minIntervalInMilliseconds
    }

    private fun satisfiesImpressionCapping(
        adType: AdType,
        adsConfig: AdsConfig
    ): Boolean {
        val maxImpressions =
            adsConfig.getMaxImpressionPerSessionForAdType(adType)
        if (!maxImpressions.enabled) {
            return true
        }
        // A cap of zero or less is treated as no cap at all, not as blocking every show.
        if (maxImpressions.maxImpressions <= 0) {
            return true
        }
        val defaultAdShownInformation =
            ShownInformation(
                adType,
                0,
                0L
            )
        val adShownInformation =
            sessionService.get().adShowsInformation[adType]
                ?: defaultAdShownInformation
        // Strict comparison: with a cap of 3, shows = 2 passes and shows = 3 rejects. So at most 3
        // impressions are allowed per session.
        return adShownInformation.shows <
            maxImpressions.maxImpressions
    }

    /**
     * Each of these `when` mappers has a branch per AdType and no else. A new AdType value will
     * not compile until every mapper handles it.
     */
    private fun getReasonForAdsDisabledFirstSession(adType: AdType): DisplayFailedReason {
        return when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_FIRST_SESSION_DISABLED
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_FIRST_SESSION_DISABLED
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_FIRST_SESSION_DISABLED
        }
    }

    private fun getReasonForImpressionCapping(adType: AdType): DisplayFailedReason {
        return when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_MAX_IMPRESSIONS_PER_SESSION
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_MAX_IMPRESSIONS_PER_SESSION
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_MAX_IMPRESSIONS_PER_SESSION
        }
    }

    /**
     * Used only by the per-type switch check in `adsEnabled`.
     */
    private fun getReasonForAdTypeDisabled(adType: AdType): DisplayFailedReason {
        return when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_DISABLED
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_DISABLED
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_DISABLED
        }
    }

    private fun getMinIntervalReason(adType: AdType): DisplayFailedReason {
        return when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_MIN_INTERVAL_BETWEEN_DISPLAYS
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_MIN_INTERVAL_BETWEEN_DISPLAYS
        }
    }
}
