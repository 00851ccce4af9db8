/*
 * Exposes @JvmStatic entry points that Unity calls to drive a single WildlifeAdsManager held in
 * this object. Calls come in as Unity ints, parallel string arrays and fractional frames, and
 * leave as SDK types; results go back as ints, pipe-delimited strings and callback arguments.
 * Before initialize creates the manager, setters for consent, metadata, event and config params,
 * creative ids, video caching and the offline-bypass listener buffer their values in fields, and
 * initialize replays them onto the new manager before starting it. Two guards coexist:
 * wildlifeAdsManager is set as soon as initialize gets an activity, while isInitialized is set
 * only when the manager's completion fires, and each call checks one of them. Text crossing the
 * boundary is newline-separated records of pipe-separated fields, with backslash escapes for |,
 * newline and backslash on the incoming side.
 */
package com.beltatia.platform_unity.wildlife_ads

import adsmanager.core.WildlifeAdsManager
import adsmanager.core.api.AdError
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerPositions
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.api.HostedBannerFrame
import adsmanager.core.api.IOfflineBypassListener
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.LogLevel
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.api.WildAdsDevice
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.utils.WildLogger
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Static bridge connecting Unity calls to the WildlifeAdsManager.
 *
 * Pre-initialization state (consent, custom params, metadata) is buffered
 * and replayed on initialize().
 */
@Suppress("TooManyFunctions", "LargeClass")
object WildlifeAdsUnityBridge {

    /**
     * Also serves as the "initialize has started" flag. It is set before the manager's own
     * initialize runs, so from then on setters forward directly instead of buffering and any
     * second initialize is ignored. It stays null if initialize returned early for a missing
     * activity, so a later call can try again.
     */
    private var wildlifeAdsManager: WildlifeAdsManager? = null
    /**
     * Turns true only inside the manager's initialize completion. Guarded getters and banner calls
     * read it, so between initialize starting and completing they return empty, zero or false, or
     * do nothing, even though the manager already exists.
     */
    private var isInitialized = false

    /**
     * Null means no consent call was buffered; only the last value set before initialize is kept.
     */
    private var pendingConsent: Boolean? = null
    /**
     * Buffered custom event params. Calls before initialize merge, with a later value winning for
     * the same key, and removals subtract keys.
     */
    private var pendingCustomEventParams: Map<String, String>? = null
    /**
     * Each call before initialize replaces this set rather than merging into it.
     */
    private var pendingExcludedEventParams: Set<String>? = null
    /**
     * Config params merged across calls before initialize. setConfigParams ignores empty input, so
     * that setter never turns this into an empty map.
     */
    private var pendingConfigParams: Map<String, String>? = null
    /**
     * Only the latest setMetadata call is kept. Initialize applies it only if the new manager
     * exposes a metadata object, and clears it either way.
     */
    private var pendingMetadata: PendingMetadata? = null
    /**
     * Accumulates across calls and merges duplicates. mutableSetOf gives a LinkedHashSet, so
     * insertion order is kept, and that order becomes the list handed to the manager.
     */
    private val pendingCreativeIds: MutableSet<String> = mutableSetOf()
    /**
     * One-shot request, set by startCachingVideoAds before initialize and consumed when initialize
     * replays it; several calls still yield one replay.
     */
    private var pendingStartCachingVideoAds = false
    /**
     * Unlike the pending fields, this is not cleared by initialize, so it can be attached to
     * whichever manager gets created; only clearOfflineBypassListener resets it.
     */
    private var offlineBypassListener: IOfflineBypassListener? = null

    // Shared callback stored during initialize, needed by error helpers
    private var adDisplayFailedCallback: IAdsDelegateCallbacks.AdDisplayFailedCallback? = null
    /**
     * Read only when initialize builds the UnityAdsDelegate, so setHighValueAdCachedCallback has
     * to be called before initialize for the delegate to receive it.
     */
    private var highValueAdCachedCallback: IAdsDelegateCallbacks.HighValueAdCachedCallback? = null

    /**
     * Plain snapshot of setMetadata's arguments, held until a metadata object exists;
     * applyMetadata does the string parsing later.
     */
    data class PendingMetadata(
        val payingUser: Boolean,
        val iapTotalSpendUsdCents: Int,
        val playerFunnelStep: String?,
        val playerCreationDate: String?,
        val segmentName: String?,
        val customValues: String?,
        val playerSegment: String?,
    )

    /**
     * Lazily built parser for yyyy-MM-ddTHH:mm:ss timestamps. The trailing Z is matched as a
     * literal and the time is read as UTC; Locale.US keeps parsing independent of the device
     * locale.
     */
    private val iso8601MetadataFormatter: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    // region Lifecycle

    @JvmStatic
    @Suppress("LongParameterList", "LongMethod")
    fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        adCachedCallback: IAdsDelegateCallbacks.AdCachedCallback?,
        adClickedCallback: IAdsDelegateCallbacks.AdClickedCallback?,
        adClosedCallback: IAdsDelegateCallbacks.AdClosedCallback?,
        adDisplayedCallback: IAdsDelegateCallbacks.AdDisplayedCallback?,
        adDisplayFailedCallback: IAdsDelegateCallbacks.AdDisplayFailedCallback?,
        adRewardedCallback: IAdsDelegateCallbacks.AdRewardedCallback?,
        adImpressionCallback: IAdsDelegateCallbacks.AdImpressionCallback?,
        bannerAdLoadedCallback: IAdsDelegateCallbacks.BannerAdLoadedCallback?,
        bannerAdFailedToLoadCallback: IAdsDelegateCallbacks.BannerAdFailedToLoadCallback?,
        bannerAdShownCallback: IAdsDelegateCallbacks.BannerAdShownCallback?,
        bannerAdResizedCallback: IAdsDelegateCallbacks.BannerAdResizedCallback?,
        evaluateDisplayAttemptCallback: IAdsDelegateCallbacks.EvaluateDisplayAttemptCallback?,
        startMediation: Boolean,
        firstSessionConfigTimeoutMs: Long,
        completionCallback: Runnable,
    ) {
        // Creates the manager from Unity's current activity and wraps the Unity callbacks in one
        // UnityAdsDelegate. It then replays every buffered pre-init value onto the manager and
        // only after that calls the manager's initialize. On the two early exits (already started,
        // no activity) completionCallback runs directly, so the caller still gets exactly one
        // completion for this call.
        WildLogger.log("[Bridge] initialize project=$projectId environment=$environment", LogLevel.DEBUG)

        // Guard against re-initialization. A second call would overwrite
        // wildlifeAdsManager and orphan the first SDK instance.
        if (wildlifeAdsManager != null) {
            WildLogger.log("[Bridge] initialize ignored; already initialized or initializing", LogLevel.WARNING)
            // The first call's own completion is separate and fires when that initialization ends.
            completionCallback.run()
            return
        }

        val activity = UnityPlayer.currentActivity
        // Nothing has been stored on this path, so wildlifeAdsManager stays null and a later
        // initialize can retry.
        if (activity == null) {
            WildLogger.log("[Bridge] Unity activity is null", LogLevel.ERROR)
            completionCallback.run()
            return
        }

        // Stored for notifyDisplayFailedBeforeInit, which calls it outside the delegate.
        this.adDisplayFailedCallback = adDisplayFailedCallback
        val delegate = UnityAdsDelegate(
            adCachedCallback,
            adClickedCallback,
            adClosedCallback,
            adDisplayedCallback,
            adDisplayFailedCallback,
            adRewardedCallback,
            adImpressionCallback,
            bannerAdLoadedCallback,
            bannerAdFailedToLoadCallback,
            bannerAdShownCallback,
            bannerAdResizedCallback,
            evaluateDisplayAttemptCallback,
            highValueAdCachedCallback,
        )
        val manager = WildlifeAdsManager(activity)
        // Published before the replay and long before initialize completes. From here on, setters
        // route to the manager and re-entry is refused.
        wildlifeAdsManager = manager

        // Replay buffered pre-init state
        pendingMetadata?.let { meta ->
            manager.metadata?.let { m -> applyMetadata(meta, m) }
        }
        // Cleared even when the manager had no metadata object; in that case the buffered metadata
        // is dropped.
        pendingMetadata = null

        // Replay order is metadata, consent, custom params, excluded params, config params,
        // creative ids, video caching, then the offline listener. All of it lands before
        // manager.initialize is called.
        pendingConsent?.let { manager.setUserConsent(it) }
        pendingConsent = null

        pendingCustomEventParams?.let { manager.setCustomEventParams(it) }
        pendingCustomEventParams = null

        pendingExcludedEventParams?.let { manager.setExcludedEventParams(it) }
        pendingExcludedEventParams = null

        pendingConfigParams?.let { manager.setConfigParams(it) }
        pendingConfigParams = null

        // Passed as a list copy in insertion order. The buffer is then emptied, though later
        // setCreativeIds calls go straight to the manager anyway.
        if (pendingCreativeIds.isNotEmpty()) {
            manager.setCreativeIds(pendingCreativeIds.toList())
            pendingCreativeIds.clear()
        }

        if (pendingStartCachingVideoAds) {
            manager.startCachingVideoAds()
            pendingStartCachingVideoAds = false
        }

        offlineBypassListener?.let { manager.setOfflineBypassListener(it) }

        // The trailing lambda is the manager's completion. isInitialized flips there before
        // Unity's completion runs, so Unity already sees the bridge as ready inside its own
        // callback.
        manager.initialize(projectId, environment, playerId, activity, delegate, startMediation, firstSessionConfigTimeoutMs) {
            WildLogger.log("[Bridge] initialization complete", LogLevel.INFO)
            isInitialized = true
            completionCallback.run()
        }
    }

    /**
     * Starts mediation on an existing manager. Before initialize it only logs and completes
     * immediately, so Unity's callback still fires. It checks the manager rather than
     * isInitialized, so it can run while initialize is still in progress.
     */
    @JvmStatic
    fun initializeMediation(completionCallback: Runnable) {
        WildLogger.log("[Bridge] initializeMediation", LogLevel.DEBUG)
        val manager = wildlifeAdsManager
        if (manager == null) {
            WildLogger.log("[Bridge] initializeMediation before initialize; ignoring", LogLevel.WARNING)
            completionCallback.run()
            return
        }
        manager.initializeMediation {
            completionCallback.run()
        }
    }

    // endregion

    // region Pass-through getters (guard-during-init APIs)

    @JvmStatic
    fun getInterstitialAdUnitIds(): String {
        // Guarded getters return an empty string, 0 or false until the manager's initialize has
        // completed. List results go to Unity as one newline-joined string, so ids a and b arrive
        // as a, newline, b.
        if (!isInitialized) return ""
        return wildlifeAdsManager?.getInterstitialAdUnitIds()?.joinToString("\n") ?: ""
    }

    @JvmStatic
    fun getRewardedAdUnitIds(): String {
        if (!isInitialized) return ""
        return wildlifeAdsManager?.getRewardedAdUnitIds()?.joinToString("\n") ?: ""
    }

    @JvmStatic
    fun getPrioritizedInterstitialAds(): String {
        if (!isInitialized) return ""
        // Each WildAdInfo becomes one pipe-separated record on its own line via
        // serializeWildAdInfoList.
        return wildlifeAdsManager?.getPrioritizedInterstitialAds()?.let { serializeWildAdInfoList(it) } ?: ""
    }

    @JvmStatic
    fun getPrioritizedRewardedAds(): String {
        if (!isInitialized) return ""
        return wildlifeAdsManager?.getPrioritizedRewardedAds()?.let { serializeWildAdInfoList(it) } ?: ""
    }

    @JvmStatic
    fun getMaxViews(placementId: String?, adType: Int): Int {
        if (!isInitialized) return 0
        // adType arrives as Unity's int (0 rewarded, 1 interstitial, 2 banner); mapAdType treats
        // any other value as interstitial.
        return wildlifeAdsManager?.getMaxViews(placementId, mapAdType(adType)) ?: 0
    }

    @JvmStatic
    fun getRemainingViews(placementId: String?, adType: Int): Int {
        if (!isInitialized) return 0
        return wildlifeAdsManager?.getRemainingViews(placementId, mapAdType(adType)) ?: 0
    }

    @JvmStatic
    fun getSecondsToResetImpressionCount(placementId: String?): Int {
        if (!isInitialized) return 0
        return wildlifeAdsManager?.getSecondsToResetImpressionCount(placementId) ?: 0
    }

    @JvmStatic
    fun isMaxImpressionsPerDayEnabled(placementId: String?, adType: Int): Boolean {
        if (!isInitialized) return false
        return wildlifeAdsManager?.isMaxImpressionsPerDayEnabled(placementId, mapAdType(adType)) ?: false
    }

    @JvmStatic
    fun isInterstitialAdUnitLoaded(adUnitId: String): Boolean {
        if (!isInitialized) return false
        return wildlifeAdsManager?.isInterstitialAdUnitLoaded(adUnitId) ?: false
    }

    @JvmStatic
    fun isRewardedAdUnitLoaded(adUnitId: String): Boolean {
        if (!isInitialized) return false
        return wildlifeAdsManager?.isRewardedAdUnitLoaded(adUnitId) ?: false
    }

    @JvmStatic
    fun evaluateShowRewardedButtonOpportunity(placementId: String?): Boolean {
        if (!isInitialized) return false
        return wildlifeAdsManager?.evaluateShowRewardedButtonOpportunity(placementId) ?: false
    }
    // endregion

    // region Read-only getters

    @JvmStatic
    fun getLogLevel(): String = WildLogger.logLevel.name

    @JvmStatic
    fun getDeviceFormFactor(): String {
        val activity = UnityPlayer.currentActivity
        // Falls back to "unknown" when Unity has no current activity. It needs no manager, so it
        // works before initialize.
        return activity?.let { WildAdsDevice.formFactor(it) } ?: "unknown"
    }

    @JvmStatic
    fun getDisplayedBannerSize(): DoubleArray {
        // An empty array means not yet initialized or no size from the manager; otherwise the size
        // is converted with toUnityArray.
        if (!isInitialized) return doubleArrayOf()
        val size = wildlifeAdsManager?.getDisplayedBannerSize()
        return if (size != null) size.toUnityArray() else doubleArrayOf()
    }

    @JvmStatic
    fun getDisplayedHostedBannerSize(placementId: String): DoubleArray {
        if (!isInitialized) return doubleArrayOf()
        // Same manager method as getDisplayedBannerSize, with the placement id selecting a hosted
        // banner.
        val size = wildlifeAdsManager?.getDisplayedBannerSize(placementId)
        return if (size != null) size.toUnityArray() else doubleArrayOf()
    }

    @JvmStatic
    fun getOfflineBypassStatus(): String {
        // Before initialize a fixed default is reported, which serializes as
        // false|false|true|true|true|query. The six fields are isBypassing, airplaneMode,
        // wifiEnabled, mobileDataEnabled, hasActiveNetwork and trigger, in that order.
        val status = wildlifeAdsManager?.getOfflineBypassStatus()
            ?: OfflineBypassStatus(false, false, true, true, true, "query")
        return listOf(
            status.isBypassing,
            status.airplaneMode,
            status.wifiEnabled,
            status.mobileDataEnabled,
            status.hasActiveNetwork,
            status.trigger,
        ).joinToString("|")
    }

    // endregion

    // region Pass-through calls

    @JvmStatic
    fun hasHighValueAdCached(): Boolean =
        wildlifeAdsManager?.hasHighValueAdCached() ?: false

    /**
     * These pass-through calls check only that the manager exists, unlike the guarded getters.
     * They therefore reach it while initialization is still running, and before initialize they
     * return false or do nothing.
     */
    @JvmStatic
    fun hasHighValueAdCached(minRevenue: Double): Boolean =
        wildlifeAdsManager?.hasHighValueAdCached(minRevenue) ?: false

    @JvmStatic
    fun checkInterstitialAdFill(placementId: String?): Boolean =
        wildlifeAdsManager?.checkInterstitialAdFill(placementId) ?: false

    @JvmStatic
    fun checkRewardedAdFill(placementId: String?): Boolean =
        wildlifeAdsManager?.checkRewardedAdFill(placementId) ?: false

    @JvmStatic
    fun reportRewardedButtonAnalytics(placementId: String?) {
        wildlifeAdsManager?.reportRewardedButtonAnalytics(placementId)
    }

    @JvmStatic
    fun logOpportunityFailed(opportunityId: String?, adType: Int, placementId: String?, errorReason: String?) {
        wildlifeAdsManager?.logOpportunityFailed(opportunityId, mapAdType(adType), placementId, errorReason)
    }

    // endregion

    // region Pre-flight + opportunity

    /** Creates an ad opportunity and returns its id (empty string before initialize). */
    @JvmStatic
    fun createAdOpportunity(
        adType: Int,
        placementId: String?,
        customParamKeys: Array<out String>,
        customParamValues: Array<out String>,
        customParamCount: Int,
    ): String {
        WildLogger.log("[Show] createAdOpportunity placement=$placementId", LogLevel.DEBUG)
        val manager = wildlifeAdsManager
        // Checks the manager, not isInitialized, so an opportunity can be created while
        // initialization is still in progress.
        if (manager == null) return ""
        // Custom params are zipped into an ordered map; zipParams drops pairs with an empty key or
        // beyond either array's length.
        return manager.createAdOpportunity(
            mapAdType(adType),
            placementId,
            zipParams(customParamKeys, customParamValues, customParamCount),
        )
    }

    // endregion

    // region Ad show calls (delegate + callback pattern)

    @JvmStatic
    @Suppress("LongParameterList", "LongMethod")
    fun showInterstitialAd(
        placementId: String,
        opportunityId: String?,
        onAdClosed: IAdCallbacks.AdInfoCallback,
        onAdDisplayed: IAdCallbacks.DisplayedCallback,
        customParamKeys: Array<out String>,
        customParamValues: Array<out String>,
        customParamCount: Int,
        maxWaitMs: Long,
    ) {
        // Shows an interstitial and translates the manager's two lambdas into Unity callbacks. The
        // close lambda feeds onAdClosed, and the display lambda calls onAdDisplayed's onError or
        // onSuccess depending on whether an AdError came with it. Each callback carries the
        // placement, mediation int, revenue, ad-type int, opportunity id, strategy name and three
        // newline-joined ad-info lists.
        WildLogger.log("[Bridge] showInterstitialAd placement=$placementId max_wait_ms=$maxWaitMs", LogLevel.DEBUG)
        // Before initialize has started, Unity gets a display error with code -1 and zero or empty
        // placeholders. The delegate-level display-failed callback is also notified if one is
        // stored.
        if (wildlifeAdsManager == null) {
            onAdDisplayed.onError(
                placementId, 0, 0.0, 0, "", "", "", "", "",
                -1, "SDK not initialized",
            )
            notifyDisplayFailedBeforeInit(
                placementId,
                mapAdTypeToInt(AdType.INTERSTITIAL),
            )
            return
        }
        // A malformed opportunity id becomes null instead of throwing, because runCatching
        // swallows UUID.fromString's failure; a null id also stays null.
        val parsedOpportunityId = opportunityId?.let { runCatching { UUID.fromString(it) }.getOrNull() }
        val manager = wildlifeAdsManager ?: return
        manager.showInterstitialAd(
            placementId,
            parsedOpportunityId,
            { opportunityData ->
                WildLogger.log("[Bridge] Interstitial ad closed", LogLevel.DEBUG)
                onAdClosed.onCallback(
                    placementId,
                    mapMediationIdToInt(opportunityData.mediationId),
                    opportunityData.revenue,
                    mapAdTypeToInt(opportunityData.placementAdType),
                    opportunityData.opportunityId,
                    serializeStrategy(opportunityData),
                    serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                    serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                    serializeWildAdInfoList(opportunityData.displayedAdInfos),
                )
            },
            { opportunityData, adError ->
                if (adError != null) {
                    WildLogger.log("[Bridge] showInterstitialAd failed reason=${adError.message}", LogLevel.ERROR)
                    // The error code is the Unity-side number from mapAdErrorToCode, and a null
                    // message becomes "Unknown error".
                    onAdDisplayed.onError(
                        placementId,
                        mapMediationIdToInt(opportunityData.mediationId),
                        opportunityData.revenue,
                        mapAdTypeToInt(opportunityData.placementAdType),
                        opportunityData.opportunityId,
                        serializeStrategy(opportunityData),
                        serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                        serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                        serializeWildAdInfoList(opportunityData.displayedAdInfos),
                        mapAdErrorToCode(adError),
                        adError.message ?: "Unknown error",
                    )
                } else {
                    WildLogger.log("[Bridge] Interstitial ad shown successfully", LogLevel.DEBUG)
                    onAdDisplayed.onSuccess(
                        placementId,
                        mapMediationIdToInt(opportunityData.mediationId),
                        opportunityData.revenue,
                        mapAdTypeToInt(opportunityData.placementAdType),
                        opportunityData.opportunityId,
                        serializeStrategy(opportunityData),
                        serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                        serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                        serializeWildAdInfoList(opportunityData.displayedAdInfos),
                    )
                }
            },
            zipParams(customParamKeys, customParamValues, customParamCount),
            maxWaitMs,
        )
    }

    /**
     * Same flow as showInterstitialAd, plus an onAdRewarded callback fed by the manager's reward
     * lambda. The manager takes its three lambdas in the order reward, close, display result.
     */
    @JvmStatic
    @Suppress("LongParameterList", "LongMethod")
    fun showRewardedAd(
        placementId: String,
        opportunityId: String?,
        onAdRewarded: IAdCallbacks.AdInfoCallback,
        onAdClosed: IAdCallbacks.AdInfoCallback,
        onAdDisplayed: IAdCallbacks.DisplayedCallback,
        customParamKeys: Array<out String>,
        customParamValues: Array<out String>,
        customParamCount: Int,
        maxWaitMs: Long,
    ) {
        WildLogger.log("[Bridge] showRewardedAd placement=$placementId max_wait_ms=$maxWaitMs", LogLevel.DEBUG)
        // Reports -1 with the rewarded type int 0, mirroring the interstitial path.
        if (wildlifeAdsManager == null) {
            onAdDisplayed.onError(
                placementId, 0, 0.0, 0, "", "", "", "", "",
                -1, "SDK not initialized",
            )
            notifyDisplayFailedBeforeInit(
                placementId,
                mapAdTypeToInt(AdType.REWARDED),
            )
            return
        }
        val parsedOpportunityId = opportunityId?.let { runCatching { UUID.fromString(it) }.getOrNull() }
        val manager = wildlifeAdsManager ?: return
        manager.showRewardedAd(
            placementId,
            parsedOpportunityId,
            { opportunityData ->
                WildLogger.log("[Bridge] reward earned", LogLevel.DEBUG)
                onAdRewarded.onCallback(
                    placementId,
                    mapMediationIdToInt(opportunityData.mediationId),
                    opportunityData.revenue,
                    mapAdTypeToInt(opportunityData.placementAdType),
                    opportunityData.opportunityId,
                    serializeStrategy(opportunityData),
                    serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                    serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                    serializeWildAdInfoList(opportunityData.displayedAdInfos),
                )
            },
            { opportunityData ->
                WildLogger.log("[Bridge] Rewarded ad closed", LogLevel.DEBUG)
                onAdClosed.onCallback(
                    placementId,
                    mapMediationIdToInt(opportunityData.mediationId),
                    opportunityData.revenue,
                    mapAdTypeToInt(opportunityData.placementAdType),
                    opportunityData.opportunityId,
                    serializeStrategy(opportunityData),
                    serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                    serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                    serializeWildAdInfoList(opportunityData.displayedAdInfos),
                )
            },
            { opportunityData, adError ->
                if (adError != null) {
                    WildLogger.log("[Bridge] showRewardedAd failed reason=${adError.message}", LogLevel.ERROR)
                    onAdDisplayed.onError(
                        placementId,
                        mapMediationIdToInt(opportunityData.mediationId),
                        opportunityData.revenue,
                        mapAdTypeToInt(opportunityData.placementAdType),
                        opportunityData.opportunityId,
                        serializeStrategy(opportunityData),
                        serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                        serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                        serializeWildAdInfoList(opportunityData.displayedAdInfos),
                        mapAdErrorToCode(adError),
                        adError.message ?: "Unknown error",
                    )
                } else {
                    WildLogger.log("[Bridge] Rewarded ad shown successfully", LogLevel.DEBUG)
                    onAdDisplayed.onSuccess(
                        placementId,
                        mapMediationIdToInt(opportunityData.mediationId),
                        opportunityData.revenue,
                        mapAdTypeToInt(opportunityData.placementAdType),
                        opportunityData.opportunityId,
                        serializeStrategy(opportunityData),
                        serializeWildAdInfoList(opportunityData.cachedInterstitialAdInfos),
                        serializeWildAdInfoList(opportunityData.cachedRewardedAdInfos),
                        serializeWildAdInfoList(opportunityData.displayedAdInfos),
                    )
                }
            },
            zipParams(customParamKeys, customParamValues, customParamCount),
            maxWaitMs,
        )
    }

    /**
     * Sends the before-init failure to the delegate-level callback stored by initialize. It uses
     * code -1, the same message as the per-call error, zero numbers and five empty strings; with
     * nothing stored it does nothing.
     */
    private fun notifyDisplayFailedBeforeInit(placementId: String, adType: Int) {
        adDisplayFailedCallback?.onAdDisplayFailed(
            -1, "SDK not initialized", 0, 0.0, placementId, adType, "", "", "", "", "",
        )
    }

    // endregion

    // region Banner calls

    @JvmStatic
    fun showBanner(position: Int) {
        // Auto-positioned banner calls do nothing until initialization has completed. They are
        // neither buffered nor reported as errors.
        if (!isInitialized) return
        WildLogger.log("[Bridge] showBanner position=$position", LogLevel.DEBUG)
        // position is Unity's int 0 to 5, mapped by mapBannerAutoPosition; unknown values become
        // LEFT_RIGHT.
        wildlifeAdsManager?.showBanner(mapBannerAutoPosition(position))
    }

    @JvmStatic
    fun showBannerWithPositions(portraitPosition: Int, landscapePosition: Int) {
        if (!isInitialized) return
        WildLogger.log(
            "[Bridge] showBanner portrait_position=$portraitPosition landscape_position=$landscapePosition",
            LogLevel.DEBUG,
        )
        // Separate portrait and landscape positions are passed together as one BannerPositions.
        wildlifeAdsManager?.showBanner(
            BannerPositions(
                mapBannerAutoPosition(portraitPosition),
                mapBannerAutoPosition(landscapePosition),
            ),
        )
    }

    @JvmStatic
    fun hideBanner() {
        if (!isInitialized) return
        WildLogger.log("[Bridge] hideBanner", LogLevel.DEBUG)
        wildlifeAdsManager?.hideBanner()
    }

    @JvmStatic
    fun destroyBanner() {
        if (!isInitialized) return
        WildLogger.log("[Bridge] destroyBanner", LogLevel.DEBUG)
        wildlifeAdsManager?.destroyBanner()
    }

    /**
     * Places a banner for a placement inside the activity's content view, at a frame given as
     * fractions of that view. Failures come back through onError rather than a return value,
     * including those the manager reports later.
     */
    @JvmStatic
    fun showHostedBanner(
        placementId: String,
        x: Double,
        y: Double,
        width: Double,
        height: Double,
        onError: IAdCallbacks.HostedBannerErrorCallback,
    ) {
        WildLogger.log("[Bridge] showBanner placement=$placementId", LogLevel.DEBUG)
        val manager = wildlifeAdsManager
        val activity = UnityPlayer.currentActivity
        // A missing manager reports MediationNotInitialized, and a missing activity reports
        // OpportunityFailed. Both go through onHostedBannerError, so Unity gets a code and a
        // message.
        if (manager == null || activity == null) {
            val error = if (manager == null) {
                AdError.MediationNotInitialized()
            } else {
                AdError.OpportunityFailed("no Unity activity")
            }
            onHostedBannerError(onError, placementId, error)
            return
        }
        // The view lookup, the size reads and the manager's show all happen on the UI thread; the
        // caller returns before any of it runs.
        activity.runOnUiThread {
            val host = activity.findViewById<ViewGroup>(android.R.id.content)
            // The labelled return leaves only the UI-thread lambda after reporting the error.
            if (host == null) {
                val error = AdError.OpportunityFailed("no Unity view to host the banner in")
                onHostedBannerError(onError, placementId, error)
                return@runOnUiThread
            }
            // Frame values arrive as fractions of the host view's size
            val frame = HostedBannerFrame(
                (x * host.width).roundToInt(),
                (y * host.height).roundToInt(),
                (width * host.width).roundToInt(),
                (height * host.height).roundToInt(),
            )
            // For the frame above, a 1080x1920 host with x 0.1 and width 0.5 gives left 108 and
            // width 540 pixels; roundToInt rounds halves up. The manager's error lambda routes any
            // later failure back through onHostedBannerError.
            manager.showBanner(placementId, frame) { error -> onHostedBannerError(onError, placementId, error) }
        }
    }

    /** Reports a hosted banner's error to Unity's callback, with the code Unity knows it by. */
    @JvmStatic
    internal fun onHostedBannerError(onError: IAdCallbacks.HostedBannerErrorCallback, placementId: String, error: AdError) {
        // A null message becomes the empty string; codes are the same ones used for interstitial
        // and rewarded errors.
        onError.onHostedBannerError(mapAdErrorToCode(error), error.message ?: "", placementId)
    }

    @JvmStatic
    fun destroyHostedBanner(placementId: String) {
        // Hosted banner hide and destroy skip the isInitialized guard and act whenever a manager
        // exists.
        WildLogger.log("[Bridge] destroyBanner placement=$placementId", LogLevel.DEBUG)
        wildlifeAdsManager?.destroyBanner(placementId)
    }

    @JvmStatic
    fun hideHostedBanner(placementId: String) {
        WildLogger.log("[Bridge] hideBanner placement=$placementId", LogLevel.DEBUG)
        wildlifeAdsManager?.hideBanner(placementId)
    }

    // endregion

    // region Metadata, attributes, configuration

    @JvmStatic
    fun setUserConsent(hasConsent: Boolean) {
        WildLogger.log("[Bridge] setUserConsent has_consent=$hasConsent", LogLevel.DEBUG)
        // Before initialize the value is buffered, with a later call overwriting an earlier one;
        // afterwards it goes straight to the manager.
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.setUserConsent(hasConsent)
        } else {
            pendingConsent = hasConsent
        }
    }

    @JvmStatic
    fun setHighValueAdCachedCallback(callback: IAdsDelegateCallbacks.HighValueAdCachedCallback?) {
        // Only stores the callback. It must happen before initialize, because initialize builds
        // the delegate once from the value stored at that moment.
        highValueAdCachedCallback = callback
    }

    @JvmStatic
    @Suppress("LongParameterList")
    fun setMetadata(
        payingUser: Boolean,
        iapTotalSpendUsdCents: Int,
        playerFunnelStep: String?,
        playerCreationDate: String?,
        segmentName: String?,
        customValues: String?,
        playerSegment: String?,
    ) {
        WildLogger.log("[Bridge] setMetadata paying_user=$payingUser", LogLevel.DEBUG)
        val meta = PendingMetadata(
            payingUser,
            iapTotalSpendUsdCents,
            playerFunnelStep,
            playerCreationDate,
            segmentName,
            customValues,
            playerSegment,
        )
        // Buffering depends on the manager's metadata object, not just on the manager, so a
        // manager without metadata also causes buffering.
        val manager = wildlifeAdsManager
        val target = manager?.metadata
        if (target == null) {
            // Replaces any earlier buffered metadata rather than merging with it.
            pendingMetadata = meta
        } else {
            applyMetadata(meta, target)
        }
    }

    @JvmStatic
    fun setConfigParams(keys: Array<out String>, values: Array<out String>, count: Int) {
        val params = zipParams(keys, values, count)
        // Empty input, including a count of 0, leaves both the buffer and the manager untouched.
        if (params.isEmpty()) return
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.setConfigParams(params)
        } else {
            // Merges into the buffer: pending {a=1} plus {a=2, b=3} gives {a=2, b=3}.
            pendingConfigParams = (pendingConfigParams ?: emptyMap()) + params
        }
    }

    @JvmStatic
    fun setCustomEventParams(keys: Array<out String>, values: Array<out String>, count: Int) {
        // Unlike setConfigParams, an empty result is still forwarded or merged.
        val params = zipParams(keys, values, count)
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.setCustomEventParams(params)
        } else {
            pendingCustomEventParams = (pendingCustomEventParams ?: emptyMap()) + params
        }
    }

    @JvmStatic
    fun setExcludedEventParams(keys: Array<out String>) {
        val set = keys.toSet()
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.setExcludedEventParams(set)
        } else {
            // Replaces the whole buffered set.
            pendingExcludedEventParams = set
        }
    }

    @JvmStatic
    fun clearCustomEventParams() {
        // Clears the buffer as well as the live manager, so a clear before initialize discards
        // params buffered earlier.
        pendingCustomEventParams = null
        wildlifeAdsManager?.clearCustomEventParams()
    }

    @JvmStatic
    fun removeCustomEventParams(keys: Array<out String>) {
        val keySet = keys.toSet()
        // Removing keys from a missing buffer keeps it null. A buffer {a=1, b=2} minus {a} leaves
        // {b=2}.
        if (keySet.isEmpty()) return
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.removeCustomEventParams(keySet)
        } else {
            pendingCustomEventParams = pendingCustomEventParams?.minus(keySet)
        }
    }

    @JvmStatic
    fun clearExcludedEventParams() {
        pendingExcludedEventParams = null
        wildlifeAdsManager?.clearExcludedEventParams()
    }

    @JvmStatic
    fun removeConfigParams(keys: Array<out String>) {
        val keySet = keys.toSet()
        if (keySet.isEmpty()) return
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.removeConfigParams(keySet)
        } else {
            // Same removal rule as removeCustomEventParams, applied to the config buffer.
            pendingConfigParams = pendingConfigParams?.minus(keySet)
        }
    }

    @JvmStatic
    fun setCreativeIds(creativeIds: Array<out String>) {
        WildLogger.log("[Bridge] setCreativeIds count=${creativeIds.size}", LogLevel.DEBUG)
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.setCreativeIds(creativeIds.toList())
        } else {
            // Duplicates merge into the set; after initialize the array is passed through as a
            // list without deduplication.
            pendingCreativeIds.addAll(creativeIds)
        }
    }

    @JvmStatic
    fun startCachingVideoAds() {
        WildLogger.log("[Bridge] startCachingVideoAds", LogLevel.DEBUG)
        if (wildlifeAdsManager != null) {
            wildlifeAdsManager?.startCachingVideoAds()
        } else {
            pendingStartCachingVideoAds = true
        }
    }

    @JvmStatic
    fun trackAppEvent(eventName: String, keys: Array<out String>, values: Array<out String>, count: Int) {
        val params = zipParams(keys, values, count)
        // Before initialize the event is dropped, with no buffering and no log.
        wildlifeAdsManager?.trackAppEvent(eventName, params)
    }

    @JvmStatic
    fun setOfflineBypassListener(callback: IAdCallbacks.OfflineBypassCallback) {
        WildLogger.log("[Bridge] setOfflineBypassListener", LogLevel.DEBUG)
        // Adapts the SDK status object to Unity's flat callback, using the same six-field order as
        // getOfflineBypassStatus.
        val listener = IOfflineBypassListener { status ->
            callback.onOfflineBypassChanged(
                status.isBypassing,
                status.airplaneMode,
                status.wifiEnabled,
                status.mobileDataEnabled,
                status.hasActiveNetwork,
                status.trigger,
            )
        }
        // Stored so that initialize can attach it if no manager exists yet; a newer call replaces
        // it.
        offlineBypassListener = listener
        wildlifeAdsManager?.setOfflineBypassListener(listener)
    }

    @JvmStatic
    fun clearOfflineBypassListener() {
        WildLogger.log("[Bridge] clearOfflineBypassListener", LogLevel.DEBUG)
        offlineBypassListener = null
        // Passing null detaches the listener from a live manager.
        wildlifeAdsManager?.setOfflineBypassListener(null)
    }

    @JvmStatic
    fun updatePlayerId(playerId: String?) {
        // Dropped, not buffered, until initialization completes.
        if (!isInitialized) return
        WildLogger.log("[Bridge] updatePlayerId", LogLevel.DEBUG)
        wildlifeAdsManager?.updatePlayerId(playerId)
    }
    // endregion

    // region Debug

    @JvmStatic
    fun showDebugView() {
        if (!isInitialized) return
        WildLogger.log("[Bridge] showDebugView", LogLevel.DEBUG)
        wildlifeAdsManager?.showDebugView()
    }
    // endregion

    // region Custom impression logging

    @JvmStatic
    @Suppress("LongParameterList")
    fun logCustomImpression(
        source: String,
        adType: String,
        placement: String,
        providerPlacementId: String,
        isRtb: Boolean,
        revenue: Double,
        hasRevenue: Boolean,
        currency: String,
        keys: Array<out String>,
        values: Array<out String>,
        count: Int,
    ) {
        // Builds a CustomAdImpression and logs it, or drops it with a warning before initialize.
        // hasRevenue false turns revenue into null, so a missing revenue stays distinct from a
        // real 0.0.
        val manager = wildlifeAdsManager
        if (manager == null) {
            WildLogger.log("[Bridge] logCustomImpression before initialize; dropped", LogLevel.WARNING)
            return
        }
        val impression = CustomAdImpression(
            source,
            adType,
            placement,
            providerPlacementId,
            isRtb,
            if (hasRevenue) revenue else null,
            currency,
            zipParams(keys, values, count),
        )
        manager.logCustomImpression(impression)
    }

    // endregion

    // region Metadata assembly

    private fun applyMetadata(meta: PendingMetadata, target: IWildAdsMetadata) {
        // Copies a PendingMetadata onto the SDK metadata. Empty strings become null, the creation
        // date is parsed as UTC ISO 8601 with an unparsable one becoming null, and the player
        // segment is decoded from key|value lines.
        target.payingUser = meta.payingUser
        target.iapTotalSpendUSDCents = meta.iapTotalSpendUsdCents
        target.playerFunnelStep = meta.playerFunnelStep?.takeIf { it.isNotEmpty() }
        val playerCreationDate = meta.playerCreationDate
        target.playerCreationDate =
            if (playerCreationDate.isNullOrEmpty()) {
                null
            } else {
                parseIso8601Metadata(playerCreationDate)
            }
        target.segmentName = meta.segmentName?.takeIf { it.isNotEmpty() }
        target.playerSegment = parsePlayerSegment(meta.playerSegment)
        // Each call first clears previously stored custom values, so custom values are replaced as
        // a whole; null or empty customValues leaves none.
        target.removeAll()
        meta.customValues?.takeIf { it.isNotEmpty() }?.let { applyCustomValues(it, target) }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun parseIso8601Metadata(value: String): Date? {
        // Any parse failure yields null instead of propagating, and callers then skip the value.
        return try {
            iso8601MetadataFormatter.parse(value)
        } catch (_: Throwable) {
            null
        }
    }

    // Each line is "<type>|<key>|<value>" with type s(tring), i(nt), b(ool), d(ouble) or t(imestamp)
    private fun applyCustomValues(serialized: String, target: IWildAdsMetadata) {
        // Lines are parsed one by one, and a malformed line is skipped without affecting the rest.
        for (line in serialized.split("\n")) {
            if (line.isEmpty()) continue
            val parts = splitOnUnescapedPipes(line)
            // Pipes escaped as \| stay inside a field, so s|title|a\|b splits into three parts and
            // stores a|b under title. Lines with two or four parts are ignored.
            if (parts.size != 3) continue
            // Only the first character of the type field counts, so str acts as s; an empty type
            // field skips the line.
            val typeCode = parts[0].firstOrNull() ?: continue
            val key = unescapeWireValue(parts[1])
            val raw = unescapeWireValue(parts[2])
            // The setters take the value first and the key second. b is true only for exactly
            // "true", so True or 1 store false; unparsable i, d or t values and unknown type codes
            // store nothing.
            when (typeCode) {
                's' -> target.set(raw, key)
                'i' -> raw.toIntOrNull()?.let { target.setInt(it, key) }
                'b' -> target.setBool(raw == "true", key)
                'd' -> raw.toDoubleOrNull()?.let { target.setDouble(it, key) }
                't' -> parseIso8601Metadata(raw)?.let { target.setDate(it, key) }
            }
        }
    }

    /**
     * Decodes key|value lines into a map, where a later duplicate key overwrites an earlier one
     * and lines without exactly two parts are skipped. Null or empty input gives an empty map,
     * which applyMetadata still assigns.
     */
    private fun parsePlayerSegment(serialized: String?): Map<String, String> {
        if (serialized.isNullOrEmpty()) return emptyMap()
        val map = mutableMapOf<String, String>()
        for (line in serialized.split("\n")) {
            if (line.isEmpty()) continue
            val parts = splitOnUnescapedPipes(line)
            if (parts.size != 2) continue
            map[unescapeWireValue(parts[0])] = unescapeWireValue(parts[1])
        }
        return map
    }
    // endregion

    // region Enum mappers

    private fun mapAdType(value: Int): AdType = when (value) {
        // Unity's ints are 1 interstitial, 0 rewarded and 2 banner; any other value falls back to
        // interstitial. mapAdTypeToInt is the inverse for those three.
        1 -> AdType.INTERSTITIAL
        0 -> AdType.REWARDED
        2 -> AdType.BANNER
        else -> AdType.INTERSTITIAL
    }

    private fun mapBannerAutoPosition(value: Int): BannerAutoPosition = when (value) {
        // Unknown positions fall back to LEFT_RIGHT, the same as 0.
        0 -> BannerAutoPosition.LEFT_RIGHT
        1 -> BannerAutoPosition.TOP_BOTTOM
        2 -> BannerAutoPosition.TOP
        3 -> BannerAutoPosition.BOTTOM
        4 -> BannerAutoPosition.LEFT
        5 -> BannerAutoPosition.RIGHT
        else -> BannerAutoPosition.LEFT_RIGHT
    }

    private fun mapAdTypeToInt(type: AdType): Int = when (type) {
        // The when is exhaustive over AdType, so adding an enum constant fails compilation until
        // it gets a number.
        AdType.REWARDED -> 0
        AdType.INTERSTITIAL -> 1
        AdType.BANNER -> 2
    }

    private fun mapMediationIdToInt(id: MediationId): Int = when (id) {
        // These numbers are the mediation int that every show callback and every serialized
        // ad-info record carries.
        MediationId.LEVEL_PLAY -> 0
        MediationId.MAX -> 1
        MediationId.X3M -> 2
        MediationId.TEST_MEDIATION -> 3
        MediationId.HEADLESS -> 4
        MediationId.NONE -> 5
    }

    @Suppress("CyclomaticComplexMethod")
    private fun mapAdNetworkToInt(network: AdNetwork): Int = when (network) {
        // Numbered 0 to 33 with UNKNOWN last; the number appears as the fourth field of each
        // serialized ad-info record.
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
    }

    /**
     * Codes skip 2, 4 and 19, and any AdError subtype not listed reports 99. The -1 used for
     * before-init errors never comes from here.
     */
    @Suppress("CyclomaticComplexMethod")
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
    // endregion

    // region Serialization

    private fun zipParams(keys: Array<out String>?, values: Array<out String>?, length: Int): Map<String, String> {
        // Null arrays or a non-positive count give an empty map.
        if (keys == null || values == null || length <= 0) {
            return emptyMap()
        }

        // Reads only as many pairs as all three limits allow: length 5 with 3 keys and 4 values
        // reads 3 pairs.
        val count = minOf(length, keys.size, values.size)
        val result = LinkedHashMap<String, String>(count)
        for (i in 0 until count) {
            val key = keys[i]
            // Empty keys are skipped. A repeated key keeps its first position in the LinkedHashMap
            // but takes the later value.
            if (key.isNotEmpty()) {
                result[key] = values[i]
            }
        }
        return result
    }

    /**
     * One ad per line, with ten pipe-separated fields: mediation int, bid floor, network name,
     * network int, revenue, precision, ad unit id, ad type int, served ad type int and creative
     * id. Doubles use Kotlin's default toString.
     */
    private fun serializeWildAdInfoList(ads: List<WildAdInfo>): String = ads.joinToString("\n") { ad ->
        val mediation = mapMediationIdToInt(ad.mediationId)
        val bidFloor = ad.bidFloor
        val adNetworkName = ad.adNetworkName
        val adNetworkInt = mapAdNetworkToInt(ad.adNetwork)
        val revenue = ad.revenue
        val precision = ad.precision
        val adUnitId = ad.adUnitId
        val adType = mapAdTypeToInt(ad.adType)
        val servedAdType = mapServedAdTypeToInt(ad.servedAdType)
        // creativeId passes through wireSafe so that a | or newline inside it cannot shift fields
        // or split the record.
        val creativeId = wireSafe(ad.creativeId)
        "$mediation|$bidFloor|$adNetworkName|$adNetworkInt|$revenue|$precision|$adUnitId|$adType|$servedAdType|$creativeId"
    }

    /**
     * Unity receives the enum constant's name.
     */
    private fun serializeStrategy(opportunityData: AdOpportunityData): String =
        opportunityData.impressionStrategy.name

    /**
     * -1 stands for no served ad type.
     */
    private fun mapServedAdTypeToInt(adType: AdType?): Int =
        if (adType != null) mapAdTypeToInt(adType) else -1

    /**
     * Splits on | outside escapes and must run before unescapeWireValue, or escaped pipes would
     * split fields: a\|b|c gives a\|b and c. An empty line gives one empty part, and a lone
     * trailing backslash is dropped.
     */
    private fun splitOnUnescapedPipes(line: String): List<String> {
        val parts = mutableListOf<String>()
        val current = StringBuilder()
        var escape = false
        for (ch in line) {
            if (escape) {
                // Keep escape sequences intact; unescapeWireValue resolves them later.
                current.append('\\')
                current.append(ch)
                escape = false
                continue
            }
            when (ch) {
                '\\' -> escape = true
                '|' -> {
                    parts.add(current.toString())
                    current.setLength(0)
                }
                else -> current.append(ch)
            }
        }
        // The last field is added even when empty, so a| gives two parts.
        parts.add(current.toString())
        return parts
    }

    /**
     * Resolves \| to |, \n to a newline and a doubled backslash to one, so x\|y\nz becomes x|y,
     * newline, z. A lone trailing backslash is dropped because the loop ends while still in escape
     * mode.
     */
    private fun unescapeWireValue(s: String): String {
        val sb = StringBuilder(s.length)
        var escape = false
        for (ch in s) {
            if (escape) {
                when (ch) {
                    '|' -> sb.append('|')
                    'n' -> sb.append('\n')
                    '\\' -> sb.append('\\')
                    else -> {
                        // Keep unknown escapes verbatim for compatibility.
                        sb.append('\\')
                        sb.append(ch)
                    }
                }
                escape = false
                continue
            }
            when (ch) {
                '\\' -> escape = true
                else -> sb.append(ch)
            }
        }
        return sb.toString()
    }

    /**
     * One-way: | becomes _ and a newline becomes a space, so a|b reaches Unity as a_b and the
     * original cannot be recovered.
     */
    private fun wireSafe(value: String): String =
        value.replace('|', '_').replace('\n', ' ')
    // endregion
}
