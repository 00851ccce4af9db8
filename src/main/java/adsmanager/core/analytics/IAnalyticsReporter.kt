/*
 * Declares the analytics calls the ads SDK makes, grouped by stage: remote config, consent,
 * EvroVel startup, crash-report session keys, offline bypass, SDK and mediation initialization,
 * cache attempts, interstitial and rewarded views, banners, the rewarded button, custom
 * impressions, underlays and app lifecycle. Because it extends IConfigObserver, an implementation
 * can be passed anywhere a config observer is expected. Besides event calls, it declares setters
 * and clear calls for app metadata, an extra-params provider, custom event params and excluded
 * parameter keys. Optional arguments default to null or an empty map, so callers pass only what
 * they have.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.EvrovelOptimizationType
import adsmanager.core.internal.CacheRequest
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome
import java.util.UUID

internal interface IAnalyticsReporter : IConfigObserver {

    // region Config
    fun configFetch(
        mediation: String,
        playerId: String,
        configSource: String,
        trigger: String,
        fetchDuration: Long,
        success: Boolean,
        errorCode: String? = null,
        errorDescription: String? = null,
    )

    /**
     * Every argument here is a non-null String, so callers must turn the offending value into text
     * before reporting it.
     */
    fun configInvalid(
        mediation: String,
        field: String,
        value: String,
        reason: String,
    )
    // endregion

    // region User Consent
    fun userConsentUpdate(hasConsent: Boolean, changed: Boolean)
    // endregion

    // region EvroVel
    fun evrovelInitializationStart(sdkVersion: String, optimizationType: EvrovelOptimizationType, userConsent: Boolean)
    /**
     * Unlike the fail call below, both sdkVersion and durationMs are required here.
     */
    fun evrovelInitializationSuccess(sdkVersion: String, nuid: String, durationMs: Long)
    /**
     * sdkVersion and durationMs are nullable here, unlike in evrovelInitializationSuccess.
     */
    fun evrovelInitializationFail(errorCode: String, errorDescription: String, sdkVersion: String?, durationMs: Long?)
    // endregion

    // region Session Metadata
    /** Sets the crash report session keys and returns them. */
    fun setCrashReportKeys(
        projectId: String,
        environment: String,
        playerId: String,
    ): SdkSessionKeys
    // endregion

    // region Offline Bypass
    fun offlineBypass(
        status: OfflineBypassStatus,
        internetOnly: Boolean,
        showBlockingPopup: Boolean,
    )

    fun offlineBypassPopup(
        action: String,
        failureReason: String?,
    )

    fun offlineBypassReadFail(
        connector: String,
        failureReason: String,
    )
    // endregion

    // region Ads - Init
    fun initializationStart(startMediation: Boolean = true)
    /**
     * Takes the timestamp taken when initialization began, not a duration, unlike
     * evrovelInitializationSuccess, which takes durationMs.
     */
    fun initializationSuccess(initializationStartTimestamp: Long)
    /**
     * failureReason defaults to null, so a caller with only an AdError can omit it. retryCount has
     * no default and must always be given.
     */
    fun initializationFail(
        initializationStartTimestamp: Long,
        retryCount: Int,
        error: AdError,
        failureReason: SdkInitFailureReason? = null,
    )
    /**
     * Takes a free-form source string instead of typed ids, so it can be called from any part of
     * the SDK.
     */
    fun internalError(source: String, errorCode: String, errorDescription: String)
    // endregion

    // region Ads - Mediation Init
    fun mediationInitializationStart(mediationId: String, sdkVersion: String)
    /**
     * extraParams defaults to an empty map. The fail variant has no such map and takes an AdError
     * instead.
     */
    fun mediationInitializationSuccess(
        mediationId: String,
        sdkVersion: String,
        initializationStartTimestamp: Long,
        extraParams: Map<String, String> = emptyMap(),
    )
    fun mediationInitializationFail(
        mediationId: String,
        sdkVersion: String,
        initializationStartTimestamp: Long,
        error: AdError,
    )
    // endregion

    // region Ads - Cache
    fun cacheStart(request: CacheRequest)
    /**
     * Both outcome calls take a CacheRequest, like cacheStart. cacheSkip and cacheMiss below take
     * mediation and ad type separately instead.
     */
    fun cacheSuccess(request: CacheRequest, adInfo: WildAdInfo)
    fun cacheFail(request: CacheRequest, error: AdError)
    /**
     * adUnitId defaults to null because a skip can be reported before any ad unit is chosen.
     */
    fun cacheSkip(
        mediation: MediationId,
        adType: AdType,
        error: AdError,
        retryCount: Int,
        adUnitId: String? = null,
    )
    /**
     * Carries only mediation and ad type, with no error or request.
     */
    fun cacheMiss(mediation: MediationId, adType: AdType)
    /**
     * Unlike cacheMiss, this requires a placementId and a NoFillReason.
     */
    fun noFill(
        mediation: MediationId,
        adType: AdType,
        placementId: String,
        reason: NoFillReason,
    )
    /**
     * adUnitId has no default and must be passed even when it is null. adInfo, cacheAttemptId and
     * opportunity default to null.
     */
    fun creativeBlocked(
        block: CreativeBlock,
        mediation: MediationId,
        adType: AdType,
        adUnitId: String?,
        adInfo: WildAdInfo? = null,
        cacheAttemptId: String? = null,
        opportunity: AdOpportunityParams? = null,
    )

    fun flushCacheResults()
    // endregion

    // region Ads - View Attempt (interstitial/rewarded)

    fun viewAttempt(
        params: AdsViewParams,
    )
    // endregion

    // region Ads - View Opportunity (interstitial/rewarded)

    fun viewOpportunity(opportunityParams: AdOpportunityParams)

    /**
     * Takes the same AdOpportunityParams type as viewOpportunity, so the decision call gets no
     * separate argument for the outcome.
     */
    fun viewOpportunityDecision(
        opportunityParams: AdOpportunityParams,
    )

    /**
     * The opportunity calls are keyed only by AdOpportunityParams. No WildAdInfo is passed at this
     * stage.
     */
    fun viewOpportunityFail(error: AdError, opportunityParams: AdOpportunityParams)

    fun viewOpportunitySuccess(opportunityParams: AdOpportunityParams)
    // endregion

    // region Ads - View (interstitial / rewarded)

    fun viewStart(
        adOpportunityParams: AdOpportunityParams,
        adInfo: WildAdInfo,
    )

    /**
     * Like viewStart, viewClose, viewClick and viewDisplay, this requires a non-null WildAdInfo.
     */
    fun viewReward(
        adOpportunityParams: AdOpportunityParams,
        adInfo: WildAdInfo,
    )

    fun viewClose(
        adOpportunityParams: AdOpportunityParams,
        adInfo: WildAdInfo,
    )

    /**
     * viewFail is the only full-screen view call whose adInfo is optional; it defaults to null.
     */
    fun viewFail(
        error: AdError,
        params: AdOpportunityParams,
        adInfo: WildAdInfo? = null,
    )

    fun viewClick(
        adOpportunityParams: AdOpportunityParams,
        adInfo: WildAdInfo,
    )

    fun viewDisplay(
        adOpportunityParams: AdOpportunityParams,
        adInfo: WildAdInfo,
    )

    // endregion

    // region Banner

    fun bannerViewOpportunityStart(opportunity: BannerViewOpportunity)

    /**
     * The banner opportunity calls all take the BannerViewOpportunity. Only the fail call also
     * takes an AdError.
     */
    fun bannerViewOpportunityFail(opportunity: BannerViewOpportunity, error: AdError)

    fun bannerViewOpportunityStop(opportunity: BannerViewOpportunity)

    fun bannerStartAutoRefresh(opportunity: BannerViewOpportunity)

    fun bannerPauseAutoRefresh(opportunity: BannerViewOpportunity)

    // region Cache (banner)

    fun bannerCacheSuccess(
        opportunity: BannerViewOpportunity,
        adInfo: WildAdInfo,
        apsBid: ApsBidOutcome? = null,
        layoutParams: Map<String, String> = emptyMap(),
        bidCeilingParams: BidCeilingParams? = null,
        bidFloorParams: Map<String, String> = emptyMap(),
    )

    /**
     * Unlike bannerCacheSuccess, this also takes a raw bidCeiling value alongside
     * bidCeilingParams. Both default to null.
     */
    fun bannerCacheFail(
        opportunity: BannerViewOpportunity,
        error: AdError,
        apsBid: ApsBidOutcome? = null,
        bidCeiling: Double? = null,
        bidCeilingParams: BidCeilingParams? = null,
        bidFloorParams: Map<String, String> = emptyMap(),
    )
    // endregion

    // region View (banner)

    fun bannerViewDisplay(
        opportunity: BannerViewOpportunity,
        adInfo: WildAdInfo,
        layoutParams: Map<String, String> = emptyMap(),
    )

    /**
     * millisecondsSinceSessionLastImpression is nullable but has no default, so every caller must
     * pass it explicitly.
     */
    fun bannerViewStart(
        opportunity: BannerViewOpportunity,
        adInfo: WildAdInfo,
        millisecondsSinceSessionLastImpression: Long?,
        sessionViewStats: SessionViewStats? = null,
        layoutParams: Map<String, String> = emptyMap(),
    )

    /**
     * Unlike viewFail, the banner fail call requires a non-null WildAdInfo.
     */
    fun bannerViewFail(
        opportunity: BannerViewOpportunity,
        error: AdError,
        adInfo: WildAdInfo,
    )

    fun bannerViewClick(
        opportunity: BannerViewOpportunity,
        adInfo: WildAdInfo,
    )
    // endregion

    // region Rewarded View Button

    fun rewardedButtonViewOpportunity(placement: String, opportunityId: UUID)

    /**
     * Rewarded-button calls use a placement string and an opportunity UUID instead of
     * AdOpportunityParams.
     */
    fun rewardedButtonViewStart(placement: String, opportunityId: UUID)

    fun rewardedButtonViewFail(placement: String, opportunityId: UUID, error: AdError)
    // endregion

    // region Custom Ads

    fun customImpression(impression: CustomAdImpression)
    // endregion

    // region Ad Underlay

    fun adUnderlaySkipped(opportunityParams: AdOpportunityParams)
    // endregion

    // region App Metadata

    fun setMetadata(metadata: IWildAdsMetadata)

    /**
     * Takes a function rather than a map, and the returned map may hold null values.
     */
    fun setMibeFenParams(provider: () -> Map<String, String?>)
    // endregion

    // region Custom Event Params

    fun setCustomEventParams(params: Map<String, String>)

    /**
     * Removes only the listed keys. clearCustomEventParams removes all of them.
     */
    fun removeCustomEventParams(keys: Set<String>)

    fun clearCustomEventParams()
    // endregion

    // region Event Exclusion

    fun setExcludedEventParams(keys: Set<String>)

    /**
     * Clears every key set by setExcludedEventParams.
     */
    fun clearExcludedEventParams()
    // endregion

    // region Lifecycle

    fun recordAppBackground()

    /**
     * Unlike recordAppBackground, this takes a flag for whether a full-screen ad is showing.
     */
    fun recordAppForeground(isFullScreenAdShowing: Boolean)

    fun setMediationAdapter(adapter: IWildMediationAdapter)
    // endregion
}
