/*
 * Implements the ad manager's IAdsDelegate by forwarding each event it receives to an optional
 * callback object, after flattening the event's Kotlin types into primitives. Enums become fixed
 * integer codes, the internalParams map becomes a key array plus a value array, and lists of ad
 * infos become newline-separated, pipe-delimited strings. Every callback is invoked with ?., so a
 * callback passed as null drops that event after the debug log line has been written. The
 * companion object holds the stateless mapping and serialization helpers that all event methods
 * share, and the class holds no mutable state beyond the callbacks fixed at construction.
 * evaluateDisplayAttempt is the only suspend method and the only one that hands a value back to
 * the ad manager.
 */
package com.beltatia.platform_unity.wildlife_ads

import adsmanager.core.api.AdError
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAdSize
import adsmanager.core.api.DenialReason
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.utils.WildLogger


/**
 * One nullable callback per delegate event. Only highValueAdCachedCallback defaults to null, so it
 * is the only one a caller may leave out; every other callback must be passed explicitly, even if
 * the value passed is null.
 */
class UnityAdsDelegate(
    private val adCachedCallback: IAdsDelegateCallbacks.AdCachedCallback?,
    private val adClickedCallback: IAdsDelegateCallbacks.AdClickedCallback?,
    private val adClosedCallback: IAdsDelegateCallbacks.AdClosedCallback?,
    private val adDisplayedCallback: IAdsDelegateCallbacks.AdDisplayedCallback?,
    private val adDisplayFailedCallback: IAdsDelegateCallbacks.AdDisplayFailedCallback?,
    private val adRewardedCallback: IAdsDelegateCallbacks.AdRewardedCallback?,
    private val adImpressionCallback: IAdsDelegateCallbacks.AdImpressionCallback?,
    private val bannerAdLoadedCallback: IAdsDelegateCallbacks.BannerAdLoadedCallback?,
    private val bannerAdFailedToLoadCallback: IAdsDelegateCallbacks.BannerAdFailedToLoadCallback?,
    private val bannerAdShownCallback: IAdsDelegateCallbacks.BannerAdShownCallback?,
    private val bannerAdResizedCallback: IAdsDelegateCallbacks.BannerAdResizedCallback?,
    private val evaluateDisplayAttemptCallback: IAdsDelegateCallbacks.EvaluateDisplayAttemptCallback?,
    private val highValueAdCachedCallback: IAdsDelegateCallbacks.HighValueAdCachedCallback? = null,
) : IAdsDelegate {
    override fun adCached(adInfo: WildAdInfo) {
        WildLogger.log("[Bridge] adCached ad_type=${adInfo.adType} mediation=${adInfo.mediationId}", LogLevel.DEBUG)
        // Builds one array from the map's keys and one from its values, each with one element per
        // entry, so an empty map gives two empty arrays rather than null. Both arrays are read
        // from the same map instance, so for standard Kotlin and Java maps the keys and values
        // come out in matching order.
        val internalParamKeys = adInfo.internalParams.keys.toTypedArray()
        val internalParamValues = adInfo.internalParams.values.toTypedArray()
        // A null bidFloor is sent as 0.0, so a missing floor and a real zero floor look the same
        // to the callback. A null servedAdType is sent as -1 by mapServedAdTypeToInt.
        adCachedCallback?.onAdCached(
            mapMediationIdToInt(adInfo.mediationId),
            adInfo.bidFloor ?: 0.0,
            adInfo.adNetworkName,
            mapAdNetworkToInt(adInfo.adNetwork),
            adInfo.revenue,
            adInfo.precision,
            adInfo.adUnitId,
            internalParamKeys,
            internalParamValues,
            mapAdTypeToInt(adInfo.adType),
            mapServedAdTypeToInt(adInfo.servedAdType),
            adInfo.creativeId
        )
    }

    /**
     * adClicked, adClosed, adDisplayed and adRewarded send the same nine-field payload, and
     * adDisplayFailed sends the same fields with an error code and message in front. The
     * cached-interstitial, cached-rewarded and displayed lists are serialized separately, and an
     * empty list becomes an empty string.
     */
    override fun adClicked(opportunityData: AdOpportunityData) {
        WildLogger.log("[Bridge] adClicked placement=${opportunityData.placementId}", LogLevel.DEBUG)
        adClickedCallback?.onAdClicked(
            mapMediationIdToInt(opportunityData.mediationId),
            opportunityData.revenue,
            opportunityData.placementId,
            mapAdTypeToInt(opportunityData.placementAdType),
            opportunityData.opportunityId,
            serializeStrategy(opportunityData),
            serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
            serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
            serializeWildAdInfoList(opportunityData.displayedAdInfos)
        )
    }

    override fun adClosed(opportunityData: AdOpportunityData) {
        WildLogger.log("[Bridge] adClosed placement=${opportunityData.placementId}", LogLevel.DEBUG)
        // Same field order as adClicked; only the target callback differs, so a change to the
        // payload has to be made in all five opportunity methods.
        adClosedCallback?.onAdClosed(
            mapMediationIdToInt(opportunityData.mediationId),
            opportunityData.revenue,
            opportunityData.placementId,
            mapAdTypeToInt(opportunityData.placementAdType),
            opportunityData.opportunityId,
            serializeStrategy(opportunityData),
            serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
            serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
            serializeWildAdInfoList(opportunityData.displayedAdInfos)
        )
    }

    override fun adDisplayFailed(error: AdError, opportunityData: AdOpportunityData) {
        WildLogger.log("[Bridge] adDisplayFailed placement=${opportunityData.placementId} reason=${error.message}", LogLevel.DEBUG)
        // The error is reduced to a code plus a message, for example AdError.DailyLimitReached
        // gives 5. A null message becomes an empty string, so the callback always receives a
        // non-null String.
        adDisplayFailedCallback?.onAdDisplayFailed(
            mapAdErrorToCode(error),
            error.message ?: "",
            mapMediationIdToInt(opportunityData.mediationId),
            opportunityData.revenue,
            opportunityData.placementId,
            mapAdTypeToInt(opportunityData.placementAdType),
            opportunityData.opportunityId,
            serializeStrategy(opportunityData),
            serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
            serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
            serializeWildAdInfoList(opportunityData.displayedAdInfos)
        )
    }

    override fun adDisplayed(opportunityData: AdOpportunityData) {
        WildLogger.log("[Bridge] adDisplayed placement=${opportunityData.placementId}", LogLevel.DEBUG)
        // Any exception thrown by a mapping helper is raised here, before the callback runs, so
        // the event is not delivered.
        adDisplayedCallback?.onAdDisplayed(
            mapMediationIdToInt(opportunityData.mediationId),
            opportunityData.revenue,
            opportunityData.placementId,
            mapAdTypeToInt(opportunityData.placementAdType),
            opportunityData.opportunityId,
            serializeStrategy(opportunityData),
            serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
            serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
            serializeWildAdInfoList(opportunityData.displayedAdInfos)
        )
    }

    override fun adImpression(adInfo: WildAdInfo, placementId: String) {
        WildLogger.log("[Bridge] adImpression ad_type=${adInfo.adType} placement=$placementId", LogLevel.DEBUG)
        val internalParamKeys = adInfo.internalParams.keys.toTypedArray()
        val internalParamValues = adInfo.internalParams.values.toTypedArray()
        // Sends the same twelve values as adCached, followed by the placementId that the ad
        // manager passes in separately.
        adImpressionCallback?.onAdImpression(
            mapMediationIdToInt(adInfo.mediationId),
            adInfo.bidFloor ?: 0.0,
            adInfo.adNetworkName,
            mapAdNetworkToInt(adInfo.adNetwork),
            adInfo.revenue,
            adInfo.precision,
            adInfo.adUnitId,
            internalParamKeys,
            internalParamValues,
            mapAdTypeToInt(adInfo.adType),
            mapServedAdTypeToInt(adInfo.servedAdType),
            adInfo.creativeId,
            placementId
        )
    }

    override fun adRewarded(opportunityData: AdOpportunityData) {
        WildLogger.log("[Bridge] adRewarded placement=${opportunityData.placementId}", LogLevel.DEBUG)
        // Same payload as the other opportunity events. The reward amount and currency are not
        // among the values sent.
        adRewardedCallback?.onAdRewarded(
            mapMediationIdToInt(opportunityData.mediationId),
            opportunityData.revenue,
            opportunityData.placementId,
            mapAdTypeToInt(opportunityData.placementAdType),
            opportunityData.opportunityId,
            serializeStrategy(opportunityData),
            serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
            serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
            serializeWildAdInfoList(opportunityData.displayedAdInfos)
        )
    }

    override fun bannerAdFailedToLoad(error: AdError, placementId: String) {
        WildLogger.log("[Bridge] bannerAdFailedToLoad placement=$placementId reason=${error.message}", LogLevel.DEBUG)
        // Has no WildAdInfo to forward, so only the error code, the message (null becomes an empty
        // string) and the placement reach the callback.
        bannerAdFailedToLoadCallback?.onBannerAdFailedToLoad(
            mapAdErrorToCode(error),
            error.message ?: "",
            placementId
        )
    }

    override fun bannerAdLoaded(adInfo: WildAdInfo, placementId: String, size: BannerAdSize) {
        // This log line records the creative size, while the resized and shown handlers log the
        // displayed size.
        WildLogger.log("[Bridge] bannerAdLoaded placement=$placementId creative_width=${size.creative.width} creative_height=${size.creative.height}", LogLevel.DEBUG)
        val internalParamKeys = adInfo.internalParams.keys.toTypedArray()
        val internalParamValues = adInfo.internalParams.values.toTypedArray()
        // BannerAdSize is flattened into twelve trailing numbers in a fixed order: creative width,
        // height, widthPx, heightPx, then the displayed box in the same order, then offset x, y,
        // xPx, yPx. The receiving side has to read them in this exact order, and bannerAdResized
        // and bannerAdShown use the same order.
        bannerAdLoadedCallback?.onBannerAdLoaded(
            mapMediationIdToInt(adInfo.mediationId),
            adInfo.bidFloor ?: 0.0,
            adInfo.adNetworkName,
            mapAdNetworkToInt(adInfo.adNetwork),
            adInfo.revenue,
            adInfo.precision,
            adInfo.adUnitId,
            internalParamKeys,
            internalParamValues,
            mapAdTypeToInt(adInfo.adType),
            mapServedAdTypeToInt(adInfo.servedAdType),
            adInfo.creativeId,
            placementId,
            size.creative.width, size.creative.height, size.creative.widthPx, size.creative.heightPx,
            size.displayed.width, size.displayed.height, size.displayed.widthPx, size.displayed.heightPx,
            size.offset.x, size.offset.y, size.offset.xPx, size.offset.yPx
        )
    }

    override fun bannerAdResized(adInfo: WildAdInfo, placementId: String, size: BannerAdSize) {
        WildLogger.log("[Bridge] bannerAdResized placement=$placementId width=${size.displayed.width} height=${size.displayed.height}", LogLevel.DEBUG)
        val internalParamKeys = adInfo.internalParams.keys.toTypedArray()
        val internalParamValues = adInfo.internalParams.values.toTypedArray()
        // Same argument list as bannerAdLoaded; the size reflects the banner after the resize.
        bannerAdResizedCallback?.onBannerAdResized(
            mapMediationIdToInt(adInfo.mediationId),
            adInfo.bidFloor ?: 0.0,
            adInfo.adNetworkName,
            mapAdNetworkToInt(adInfo.adNetwork),
            adInfo.revenue,
            adInfo.precision,
            adInfo.adUnitId,
            internalParamKeys,
            internalParamValues,
            mapAdTypeToInt(adInfo.adType),
            mapServedAdTypeToInt(adInfo.servedAdType),
            adInfo.creativeId,
            placementId,
            size.creative.width, size.creative.height, size.creative.widthPx, size.creative.heightPx,
            size.displayed.width, size.displayed.height, size.displayed.widthPx, size.displayed.heightPx,
            size.offset.x, size.offset.y, size.offset.xPx, size.offset.yPx
        )
    }

    override fun bannerAdShown(adInfo: WildAdInfo, placementId: String, size: BannerAdSize) {
        WildLogger.log("[Bridge] bannerAdShown placement=$placementId width=${size.displayed.width} height=${size.displayed.height}", LogLevel.DEBUG)
        val internalParamKeys = adInfo.internalParams.keys.toTypedArray()
        val internalParamValues = adInfo.internalParams.values.toTypedArray()
        // Same argument list as bannerAdLoaded.
        bannerAdShownCallback?.onBannerAdShown(
            mapMediationIdToInt(adInfo.mediationId),
            adInfo.bidFloor ?: 0.0,
            adInfo.adNetworkName,
            mapAdNetworkToInt(adInfo.adNetwork),
            adInfo.revenue,
            adInfo.precision,
            adInfo.adUnitId,
            internalParamKeys,
            internalParamValues,
            mapAdTypeToInt(adInfo.adType),
            mapServedAdTypeToInt(adInfo.servedAdType),
            adInfo.creativeId,
            placementId,
            size.creative.width, size.creative.height, size.creative.widthPx, size.creative.heightPx,
            size.displayed.width, size.displayed.height, size.displayed.widthPx, size.displayed.heightPx,
            size.offset.x, size.offset.y, size.offset.xPx, size.offset.yPx
        )
    }

    /**
     * Lets the callback veto a display. A null return allows the display, and a non-null return is
     * wrapped in a DenialReason that blocks it.
     */
    override suspend fun evaluateDisplayAttempt(adType: AdType, placementId: String): DenialReason? {
        WildLogger.log("[Bridge] evaluateDisplayAttempt ad_type=$adType placement=$placementId", LogLevel.DEBUG)
        // The smart cast after this check works because the property is a private val, so it
        // cannot change between the check and the call.
        if (evaluateDisplayAttemptCallback == null) {
            WildLogger.log("[Bridge] evaluateDisplayAttemptCallback is null, allowing display by default", LogLevel.WARNING)
            return null
        }
        // A non-null response from the Unity side is the denial reason; null allows the display
        val response = evaluateDisplayAttemptCallback.evaluateDisplayAttempt(
            mapAdTypeToInt(adType),
            placementId
        )
        // Logs allowed=true exactly when the callback returned null.
        WildLogger.log("[Bridge] evaluateDisplayAttempt allowed=${response == null}", LogLevel.DEBUG)
        // The callback's raw response is passed to the DenialReason constructor unchanged.
        return (response)?.let { DenialReason(it) }
    }

    override fun highValueAdCached(adInfo: WildAdInfo) {
        WildLogger.log("[Bridge] highValueAdCached ad_type=${adInfo.adType} mediation=${adInfo.mediationId}", LogLevel.DEBUG)
        // Sends the same twelve values as adCached, but builds the key and value arrays inline
        // instead of in local variables.
        highValueAdCachedCallback?.onHighValueAdCached(
            mapMediationIdToInt(adInfo.mediationId),
            adInfo.bidFloor ?: 0.0,
            adInfo.adNetworkName,
            mapAdNetworkToInt(adInfo.adNetwork),
            adInfo.revenue,
            adInfo.precision,
            adInfo.adUnitId,
            adInfo.internalParams.keys.toTypedArray(),
            adInfo.internalParams.values.toTypedArray(),
            mapAdTypeToInt(adInfo.adType),
            mapServedAdTypeToInt(adInfo.servedAdType),
            adInfo.creativeId
        )
    }

    /**
     * The helpers are private and stateless, so every delegate instance shares them and none of
     * them needs synchronization.
     */
    companion object {
        // Maps an AdError to a numeric code; unlisted errors map to 99
        private fun mapAdErrorToCode(error: AdError): Int = when (error) {
            is AdError.DisabledPlacement -> 0
            is AdError.AdNotReady -> 1
            is AdError.MediationNotInitialized -> 10
            is AdError.AdPresentationFailed -> 3
            is AdError.DailyLimitReached -> 5
            is AdError.BreaksIntervalRule -> 6
            is AdError.BreaksPayingUserRule -> 7
            is AdError.BreaksFirstSessionRule -> 8
            is AdError.MemoryLimitReached -> 9
            is AdError.ConfigNotReady -> 11
            is AdError.LoadCanceled -> 12
            is AdError.FailedToLoad -> 13
            is AdError.FailedToInitializeMediation -> 14
            is AdError.NotEnoughTimeInBackground -> 15
            is AdError.IncompatibleConfig -> 16
            is AdError.EvaluateDisplayFailed -> 17
            is AdError.MediationNoFill -> 18
            is AdError.AlreadyShowingAd -> 20
            is AdError.OpportunityFailed -> 21
            is AdError.InitializationSkipped -> 22
            is AdError.AdWithheld -> 23
            else -> 99
        }

        /**
         * Codes run from 0 to 33 in the order listed. A constant with no branch reaches the else
         * branch and throws, which aborts whichever event or list serialization asked for the
         * mapping.
         */
        private fun mapAdNetworkToInt(adNetwork: AdNetwork): Int = when (adNetwork) {
            AdNetwork.AD_COLONY -> 0
            AdNetwork.AL_MEDIATION -> 1
            AdNetwork.APP_LOVIN -> 2
            AdNetwork.APPLOVIN_EXCHANGE -> 3
            AdNetwork.APS -> 4
            AdNetwork.BID_MACHINE -> 5
            AdNetwork.BIGO_ADS -> 6
            AdNetwork.CHART_BOOST -> 7
            AdNetwork.DIRECT_DEALS -> 8
            AdNetwork.DT_EXCHANGE -> 9
            AdNetwork.FACEBOOK -> 10
            AdNetwork.FYBER -> 11
            AdNetwork.ADMOB -> 12
            AdNetwork.HYPR_MX -> 13
            AdNetwork.IN_MOBI -> 14
            AdNetwork.IN_MOBI_NATIVE -> 15
            AdNetwork.IRON_SOURCE -> 16
            AdNetwork.LIFTOFF -> 17
            AdNetwork.MINTEGRAL -> 18
            AdNetwork.MOBILE_FUX -> 19
            AdNetwork.MOLOCO -> 20
            AdNetwork.OGURY -> 21
            AdNetwork.PANGLE -> 22
            AdNetwork.BRIRARIX -> 23
            AdNetwork.SMAAO -> 24
            AdNetwork.SUPER_AWESOME -> 25
            AdNetwork.TAP_JOY -> 26
            AdNetwork.TENCENT -> 27
            AdNetwork.UN -> 28
            AdNetwork.UNITY_ADS -> 29
            AdNetwork.VERVE -> 30
            AdNetwork.VUNGLE -> 31
            AdNetwork.YANDEX -> 32
            AdNetwork.UNKNOWN -> 33
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Shared by the adType, placementAdType and list-entry fields. Only these three types have
         * codes, and any other value throws.
         */
        private fun mapAdTypeToInt(adType: AdType): Int = when (adType) {
            AdType.REWARDED -> 0
            AdType.INTERSTITIAL -> 1
            AdType.BANNER -> 2
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * An unlisted mediation throws rather than falling back to a default.
         */
        private fun mapMediationIdToInt(mediationId: MediationId): Int = when (mediationId) {
            MediationId.LEVEL_PLAY -> 0
            MediationId.MAX -> 1
            MediationId.X3M -> 2
            MediationId.TEST_MEDIATION -> 3
            MediationId.HEADLESS -> 4
            // NONE still has its own code, so ads that went through no mediation can still be
            // forwarded.
            MediationId.NONE -> 5
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Keeps -1 for the case where no served type is known. Because -1 lies outside the 0 to 2
         * range of real types, the receiver can tell the absence apart from a real type, for
         * example a null type gives -1 while AdType.BANNER gives 2.
         */
        private fun mapServedAdTypeToInt(adType: AdType?): Int {
            return adType?.let { mapAdTypeToInt(it) } ?: -1
        }

        // OpportunityData serialization utilities
        private fun serializeStrategy(opportunityData: AdOpportunityData): String {
            // Sends the enum constant's declared name, so renaming that constant changes the
            // string the receiver gets.
            return opportunityData.impressionStrategy.name
        }

        private fun serializeWildAdInfoList(ads: List<WildAdInfo>): String {
            // Each ad becomes eight pipe-separated fields: mediation code, bidFloor, network name,
            // network code, revenue, precision, unit id and type code. Unlike the event methods,
            // bidFloor is not defaulted here, so a null floor prints as the text null. For
            // example, a MAX banner from UNITY_ADS with no floor starts with 1|null| and has 29 as
            // its fourth field and 2 as its last. internalParams, servedAdType and creativeId are
            // not included in these strings.
            return ads.joinToString("\n") { ad ->
                "${mapMediationIdToInt(ad.mediationId)}|${ad.bidFloor}|${ad.adNetworkName}|${mapAdNetworkToInt(ad.adNetwork)}|${ad.revenue}|${ad.precision}|${ad.adUnitId}|${mapAdTypeToInt(ad.adType)}"
            }
        }
    }
}
