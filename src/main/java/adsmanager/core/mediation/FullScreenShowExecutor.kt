package adsmanager.core.mediation

import adsmanager.core.adquality.IAdQualityMonitor
import adsmanager.core.adquality.NoOpAdQualityMonitor
import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.forceclose.ForceCloseController
import adsmanager.core.mediation.strategies.ShowPlan
import adsmanager.core.utils.WildLogger
import android.app.Activity
import android.content.Context

/**
 * Shows a [ShowPlan] for one ad opportunity: a single ad, or a chain of ads over the underlay, and arms
 * force-close when the placement config allows it.
 */
internal class FullScreenShowExecutor(
    private val context: Context,
    @Volatile var adsConfig: WildAdsConfig,
    private val adsAnalytics: IAnalyticsReporter,
    private val adsDelegate: IAdsDelegate?,
    private val underlayController: IAdUnderlayController = AdUnderlayController(),
    private val forceCloseController: ForceCloseController? = null,
    private val determineFullscreenAdActivity: () -> Activity? = { null },
    private val adQuality: IAdQualityMonitor = NoOpAdQualityMonitor
) {
    /**
     * MibeFen blocked the creative before it was displayed: report the block and log it.
     */
    private fun reportBlockedBeforeDisplay(
        block: CreativeBlock, ad: IWildFullScreenAd, adInfo: WildAdInfo?, adOpportunity: AdOpportunityParams
    ) {
        reportCreativeBlock(block, ad, adInfo, adOpportunity)
        WildLogger.log(
            "[Show] ad blocked by mibefen before display ${showLogTypes(ad, adInfo, adOpportunity)} placement=${adOpportunity.placementId}",
            LogLevel.INFO
        )
    }

    /** Reports an mibefen creative block to analytics. */
    private fun reportCreativeBlock(
        block: CreativeBlock, ad: IWildFullScreenAd, adInfo: WildAdInfo?, adOpportunity: AdOpportunityParams
    ) {
        adsAnalytics.creativeBlocked(
            block = block,
            mediation = adOpportunity.mediationId,
            adType = ad.adType,
            adUnitId = ad.adUnitConfig.adUnitId,
            adInfo = adInfo,
            opportunity = adOpportunity
        )
    }

    /**
     * Ad type label for the creative-block log lines: the reported ad type (or the ad's own type), with the
     * `placement_ad_type` qualifier appended when the placement's type differs.
     */
    private fun showLogTypes(ad: IWildFullScreenAd, adInfo: WildAdInfo?, adOpportunity: AdOpportunityParams): String {
        // Falls back to the ad's own type when there is no adInfo or no reported type.
        val adsAdType = adInfo?.reportedAdType ?: ad.adType
        val placementType = adOpportunity.placementAdType
        return if (adsAdType == placementType) "ad_type=$adsAdType" else "ad_type=$adsAdType placement_ad_type=$placementType"
    }

    fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
    }

    fun show(
        plan: ShowPlan,
        determinePresentingActivity: () -> Activity,
        adOpportunity: AdOpportunityParams,
        onAdRewarded: ((AdOpportunityData) -> Unit)?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit
    ) {
        when (plan) {
            is ShowPlan.Single -> showSingle(
                plan.ad, determinePresentingActivity, adOpportunity, onAdRewarded, onAdClosed, onAdDisplayed
            )

            is ShowPlan.Chain -> {
                val chainShow =
                    ChainShow(plan, determinePresentingActivity, adOpportunity, onAdRewarded, onAdClosed, onAdDisplayed)
                // Set before the underlay opens so that every view event of the chain reports the
                // full chain length.
                adOpportunity.totalAdsToBeShown = plan.ads.size
                // The first callback shows the ad at currentAdPosition. The second runs when the
                // underlay ends the chain itself, outside the ad callbacks.
                underlayController.open(
                    context,
                    plan.secondsToSkip,
                    { chainShow.showCurrentAd() },
                    {
                        // The underlay ended the chain: late callbacks of the current ad are ignored from now on.
                        forceCloseController?.cancel()
                        // A chain its force close already ended was reported closed then.
                        val endedByForceClose = chainShow.forceCloseTerminated
                        // Set after cancel() so that a force-close fallback already in flight and
                        // any late ad callbacks are all treated as stale.
                        chainShow.forceCloseTerminated = true
                        // Its close (and reward) are reported as a force close's, once an ad was displayed.
                        if (!endedByForceClose) adOpportunity.displayedAdInfos.lastOrNull()?.let { chainShow.rewardAndClose(it) }
                    }
                )
            }
        }
    }

    // region Single-ad show

    private fun showSingle(
        adToShow: IWildFullScreenAd,
        determinePresentingActivity: () -> Activity,
        adOpportunity: AdOpportunityParams,
        onAdRewarded: ((AdOpportunityData) -> Unit)?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit,
    ) {
        adsAnalytics.viewAttempt(adOpportunity.getAdsViewParams(adToShow.adInfo))
        adOpportunity.totalAdsToBeShown = 1
        var rewardGranted = false
        var closeAlreadyReported = false
        var armedThisShow = false

        // Writes null when this show never armed force-close, so a summary left in the shared
        // controller by another show is not attached to this one.
        fun snapshotForceClose() {
            adOpportunity.forceClose =
                if (armedThisShow) forceCloseController?.summary() else null
        }

        // Grants the reward at most once per show.
        fun grantReward(adInfo: WildAdInfo) {
            if (rewardGranted) return
            rewardGranted = true
            snapshotForceClose()
            adsAnalytics.viewReward(adOpportunity, adInfo)
            adsDelegate?.adRewarded(adOpportunity.adOpportunityData)
            onAdRewarded?.invoke(adOpportunity.adOpportunityData)
        }

        fun reportClose(adInfo: WildAdInfo) {
            // Report the close only once, even if the SDK delivers it twice.
            if (closeAlreadyReported) return
            closeAlreadyReported = true

            // For a single ad, position 1 means its one ad closed, which matches totalAdsToBeShown
            // = 1.
            adOpportunity.currentAdPosition = 1
            snapshotForceClose()
            adsAnalytics.viewClose(adOpportunity, adInfo)
            adsAnalytics.viewOpportunitySuccess(adOpportunity)
            adQuality.recordAdClosed(adInfo.adUnitId, null)
            // An interstitial served on a rewarded placement grants the reward on close.
            if (adOpportunity.placementAdType == AdType.REWARDED && adInfo.adType == AdType.INTERSTITIAL) {
                grantReward(adInfo)
            }
            adsDelegate?.adClosed(adOpportunity.adOpportunityData)
            onAdClosed?.invoke(adOpportunity.adOpportunityData)
            // Cancelled last, after every close report, so a fallback cannot fire in between. A
            // fallback that already ran stops at closeAlreadyReported.
            forceCloseController?.cancel()
        }

        /**
         * Applies the placement's force-close config for the displayed ad's network and, when allowed, arms the
         * controller with a fallback that grants the reward (rewarded placements), reports the close and finishes
         * the fullscreen ad activity.
         */
        fun setupForceCloseOverlay(info: WildAdInfo) {
            val controller = forceCloseController ?: return
            // The config is read at display time, so a config swapped in by onConfigurationChanged
            // applies to the next ad displayed.
            val placement = adsConfig.getFullscreenSpecificConfig(adOpportunity.placementId, adOpportunity.placementAdType)
            val networkAllowed = placement.isForceCloseAllowed(info.adNetwork)
            controller.applyConfig(
                forceCloseAllowed = networkAllowed,
                activationDelaySeconds = placement.forceCloseDelaySeconds
            )
            // applyConfig runs even when the network is not allowed, so the controller holds the
            // disabled state. Only arming is skipped.
            if (!networkAllowed) return

            // Mark armed for this show so later reward/close reports include the force-close summary.
            armedThisShow = true
            // The fallback grants the reward before the close. A later SDK onAdClosed is then a
            // no-op through closeAlreadyReported. runCatching keeps a failure in finish() from
            // escaping the fallback.
            controller.arm(
                determineFullscreenAdActivity = determineFullscreenAdActivity,
                onFallback = {
                    if (adOpportunity.placementAdType == AdType.REWARDED) {
                        grantReward(info)
                    }
                    reportClose(info)
                    runCatching { determineFullscreenAdActivity()?.finish() }
                }
            )
        }

        // Resolved once, before show. The same activity is passed to the ad and to quality
        // monitoring.
        val activity = determinePresentingActivity()
        adToShow.show(object : IWildFullScreenAdListener {
            override fun onAdLoaded(adInfo: WildAdInfo) {}

            override fun onAdClicked(adInfo: WildAdInfo) {
                adsAnalytics.viewClick(adOpportunity, adInfo)
                adsDelegate?.adClicked(adOpportunity.adOpportunityData)
            }

            // viewDisplay while the paid impression is still pending, viewStart otherwise.
            override fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean) {
                adOpportunity.recordAdImpression(adInfo)
                if (paidImpressionPending) {
                    adsAnalytics.viewDisplay(adOpportunity, adInfo)
                } else {
                    adsAnalytics.viewStart(adOpportunity, adInfo)
                }
                adsDelegate?.adDisplayed(adOpportunity.adOpportunityData)
                adsDelegate?.adImpression(adInfo, adOpportunity.placementId)
                adQuality.monitorFullScreenAd(adInfo, adOpportunity, activity, adToShow.displayedAd())
                onAdDisplayed.invoke(null, adOpportunity)
                // Armed only after the display has been reported, so force-close never starts for
                // an ad that failed to display.
                setupForceCloseOverlay(adInfo)
            }

            // The pending paid impression resolved: report the view start.
            override fun onAdImpressionPaid(adInfo: WildAdInfo) {
                adsAnalytics.viewStart(adOpportunity, adInfo)
            }

            // Only a rewarded placement grants the reward.
            override fun onAdRewarded(adInfo: WildAdInfo) {
                if (adOpportunity.placementAdType == AdType.REWARDED) {
                    grantReward(adInfo)
                }
            }

            override fun onAdClosed(adInfo: WildAdInfo) {
                reportClose(adInfo)
            }

            override fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo) {
                forceCloseController?.cancel()
                adsAnalytics.viewFail(error, adOpportunity, adInfo)
                onAdDisplayed.invoke(error, adOpportunity)
            }

            override fun onCreativeBlocked(block: CreativeBlock, adInfo: WildAdInfo?) {
                when (block.stage) {
                    CreativeBlockStage.SHOW -> reportBlockedBeforeDisplay(block, adToShow, adInfo, adOpportunity)
                    CreativeBlockStage.DISPLAY -> {
                        // Already reported as closed: nothing left to do.
                        if (closeAlreadyReported) return

                        reportCreativeBlock(block, adToShow, adInfo, adOpportunity)
                        adOpportunity.creativeClose = block.incident.cause
                        // Grants the reward only if some ad was displayed. The block's adInfo is
                        // preferred, with the last displayed ad's info used when it is null.
                        val granted = adOpportunity.displayedAdInfos.lastOrNull()
                        if (adOpportunity.placementAdType == AdType.REWARDED && granted != null) {
                            // A displayed rewarded ad closed by MibeFen still grants the reward.
                            grantReward(adInfo ?: granted)
                        }
                        WildLogger.log("[Show] mibefen closed the ad on screen cause=${block.incident.cause} ${showLogTypes(adToShow, adInfo, adOpportunity)} reward_granted=$rewardGranted", LogLevel.INFO)
                    }
                    // Blocks from the load and cache stages are ignored at show time.
                    CreativeBlockStage.LOAD, CreativeBlockStage.CACHED -> {}
                }
            }
        }, adOpportunity.placementId, activity)
    }

    // endregion

    // region Chain show

    /**
     * Shows the ads of one [ShowPlan.Chain] in order, one listener per ad; a new instance per chain show.
     */
    private inner class ChainShow(
        private val plan: ShowPlan.Chain,
        private val determinePresentingActivity: () -> Activity,
        private val adOpportunity: AdOpportunityParams,
        private val onAdRewarded: ((AdOpportunityData) -> Unit)?,
        private val onAdClosed: ((AdOpportunityData) -> Unit)?,
        private val onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit
    ) {
        /**
         * Volatile because the underlay and force-close callbacks can write these flags while the
         * ad callbacks read them.
         */
        @Volatile
        private var forceCloseArmedThisChain = false

        /**
         * Set once the chain was ended outside the ad callbacks; later callbacks of the current ad are then ignored.
         */
        @Volatile
        var forceCloseTerminated = false

        /**
         * Reports the reward (rewarded placement with at least one displayed ad), then the close of the chain.
         */
        fun rewardAndClose(adInfo: WildAdInfo) {
            // The chain grants the reward itself when it ends, once at least one ad was displayed.
            // Per-ad onAdRewarded is ignored.
            val sawReward =
                adOpportunity.placementAdType == AdType.REWARDED && adOpportunity.displayedAdInfos.isNotEmpty()
            if (sawReward) {
                snapshotForceClose()
                adsAnalytics.viewReward(adOpportunity, adInfo)
                adsDelegate?.adRewarded(adOpportunity.adOpportunityData)
                onAdRewarded?.invoke(adOpportunity.adOpportunityData)
            }
            adsDelegate?.adClosed(adOpportunity.adOpportunityData)
            onAdClosed?.invoke(adOpportunity.adOpportunityData)
        }

        fun showCurrentAd() {
            adOpportunity.awaitNextAdImpression()
            // Cleared so that a creative-block cause from the previous ad is not reported against
            // this one.
            adOpportunity.creativeClose = null
            // Callers keep currentAdPosition below plan.ads.size before calling again: onAdClosed
            // by its size check, onAdDisplayFailed by its +1 check.
            val ad = plan.ads[adOpportunity.currentAdPosition]
            adsAnalytics.viewAttempt(
                adOpportunity.getAdsViewParams(
                    ad.adInfo
                )
            )
            // Local to this ad's listener, so handing off marks only this ad's callbacks as stale.
            var handedOff = false
            val activity = determinePresentingActivity()
            // Callbacks that arrive after this ad was handed off or the chain was terminated are ignored.
            ad.show(object : IWildFullScreenAdListener {
                private fun isStale(): Boolean = handedOff || forceCloseTerminated

                override fun onAdLoaded(adInfo: WildAdInfo) {}

                override fun onAdRewarded(adInfo: WildAdInfo) {}

                override fun onAdClicked(adInfo: WildAdInfo) {
                    adsAnalytics.viewClick(adOpportunity, adInfo)
                    adsDelegate?.adClicked(adOpportunity.adOpportunityData)
                }

                // viewDisplay while the paid impression is still pending, viewStart otherwise. The first displayed
                // ad of the chain also reports the display and arms force-close.
                override fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean) {
                    if (isStale()) return

                    adOpportunity.recordAdImpression(adInfo)
                    if (paidImpressionPending) {
                        adsAnalytics.viewDisplay(adOpportunity, adInfo)
                    } else {
                        adsAnalytics.viewStart(adOpportunity, adInfo)
                    }
                    adsDelegate?.adImpression(adInfo, adOpportunity.placementId)
                    adQuality.monitorFullScreenAd(adInfo, adOpportunity, activity, ad.displayedAd())
                    // Only the first displayed ad of the chain reports adDisplayed and
                    // onAdDisplayed and arms force-close. Ads that failed before it are not
                    // counted.
                    if (adOpportunity.displayedAdInfos.size == 1) {
                        adsDelegate?.adDisplayed(adOpportunity.adOpportunityData)
                        onAdDisplayed.invoke(null, adOpportunity)
                        // Force-close is allowed only if the placement allows it for the network of every ad in the chain.
                        forceCloseController?.let { controller ->
                            val placement = adsConfig.getFullscreenSpecificConfig(adOpportunity.placementId, adOpportunity.placementAdType)
                            // The isNotEmpty check is needed because all() is true on an empty
                            // list. An ad without adInfo is checked as AdNetwork.UNKNOWN.
                            val allowed = plan.ads.isNotEmpty() && plan.ads.all { placement.isForceCloseAllowed(it.adInfo?.adNetwork ?: AdNetwork.UNKNOWN) }
                            controller.applyConfig(
                                forceCloseAllowed = allowed,
                                activationDelaySeconds = plan.forceCloseDelaySeconds
                            )
                            if (allowed) {
                                forceCloseArmedThisChain = true
                                // Force-close ends the whole chain: reward + close are reported for the chain,
                                // with the ad displayed last (the button may come over a later ad).
                                controller.arm(
                                    determineFullscreenAdActivity = determineFullscreenAdActivity,
                                    onFallback = {
                                        forceCloseTerminated = true
                                        rewardAndClose(adOpportunity.displayedAdInfos.last())
                                        runCatching { determineFullscreenAdActivity()?.finish() }
                                    }
                                )
                            }
                        }
                    }
                    // Position 1 is the second ad in the chain, reached after the first ad closed
                    // or failed.
                    if (adOpportunity.currentAdPosition == 1) underlayController.scheduleSecondAdStartFallback()
                }

                // The pending paid impression resolved: report the view start.
                override fun onAdImpressionPaid(adInfo: WildAdInfo) {
                    if (isStale()) return

                    adsAnalytics.viewStart(adOpportunity, adInfo)
                }

                override fun onAdClosed(adInfo: WildAdInfo) {
                    if (isStale()) return
                    handedOff = true
                    // Incremented before viewClose, so the close reports how many ads have closed.
                    // For example, with 2 ads the first close gives 1 and the second gives 2,
                    // which equals the size and ends the chain.
                    adOpportunity.currentAdPosition++
                    snapshotForceClose()
                    adsAnalytics.viewClose(adOpportunity, adInfo)
                    adOpportunity.creativeClose = null
                    adQuality.recordAdClosed(adInfo.adUnitId, null)
                    if (adOpportunity.currentAdPosition == plan.ads.size) {
                        // Last ad closed: end the chain.
                        forceCloseController?.cancel()
                        // Fallbacks are cancelled before the underlay closes so that none fires on
                        // a finished chain.
                        underlayController.cancelFallbacks()
                        underlayController.close()
                        underlayController.startCountdown()
                        adsAnalytics.viewOpportunitySuccess(adOpportunity)
                        rewardAndClose(adInfo)
                    } else {
                        // More ads left: show the next one.
                        if (adOpportunity.currentAdPosition == 1) underlayController.scheduleFirstAdEndFallback()
                        showCurrentAd()
                    }
                }

                override fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo) {
                    if (isStale()) return
                    forceCloseController?.cancel()
                    adsAnalytics.viewFail(error, adOpportunity, adInfo)
                    val nothingDisplayed = adOpportunity.displayedAdInfos.isEmpty()
                    when {
                        // Nothing displayed yet and more ads left: hand off to the next ad.
                        nothingDisplayed && adOpportunity.currentAdPosition + 1 < plan.ads.size -> {
                            // Set before showCurrentAd so that late callbacks from the failed ad
                            // are ignored.
                            handedOff = true
                            adOpportunity.currentAdPosition++
                            underlayController.scheduleFirstAdEndFallback()
                            showCurrentAd()
                        }

                        else -> {
                            // End the chain: a show failure if nothing was displayed, otherwise a successful close.
                            underlayController.cancelFallbacks()
                            underlayController.close()
                            underlayController.startCountdown()
                            if (nothingDisplayed) {
                                // A chain with no display ends through onAdDisplayed with the
                                // error. No close or reward is reported.
                                onAdDisplayed.invoke(error, adOpportunity)
                            } else {
                                adsAnalytics.viewOpportunitySuccess(adOpportunity)
                                // With the ad displayed last: the failed one never came on screen.
                                rewardAndClose(adOpportunity.displayedAdInfos.last())
                            }
                        }
                    }
                }

                override fun onCreativeBlocked(block: CreativeBlock, adInfo: WildAdInfo?) {
                    if (isStale()) return
                    when (block.stage) {
                        CreativeBlockStage.SHOW -> reportBlockedBeforeDisplay(block, ad, adInfo, adOpportunity)
                        CreativeBlockStage.DISPLAY -> {
                            reportCreativeBlock(block, ad, adInfo, adOpportunity)
                            // Unlike the single show, a block here neither closes nor rewards. The
                            // chain continues on this ad's own close or failure.
                            adOpportunity.creativeClose = block.incident.cause
                            WildLogger.log("[Show] mibefen closed the ad on screen cause=${block.incident.cause} ${showLogTypes(ad, adInfo, adOpportunity)} chain_position=${adOpportunity.currentAdPosition}", LogLevel.INFO)
                        }

                        CreativeBlockStage.LOAD, CreativeBlockStage.CACHED -> {}
                    }
                }
            }, adOpportunity.placementId, activity)
        }

        /** Stores the force-close summary on the opportunity when force-close was armed for this chain. */
        fun snapshotForceClose() {
            // Null when force-close was not armed for this chain, so a summary from another show
            // is not carried over.
            adOpportunity.forceClose =
                if (forceCloseArmedThisChain) forceCloseController?.summary() else null
        }

    }

    // endregion
}
