/*
 * Declares the contract an ads manager exposes to the game: setup, consent and mediation start,
 * fill and per-day cap queries, opportunity logging, event and config parameters, banner display
 * and full-screen rewarded or interstitial ads. Setup goes through initialize, which reports
 * completion through a no-argument callback and starts mediation as well unless startMediation is
 * false. Show calls report progress through optional callbacks that receive AdOpportunityData, and
 * display or completion failures arrive as a nullable AdError. Only two members have default
 * bodies, so an implementation must supply the rest.
 */
package adsmanager.core.api

import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.WildAdInfo

import android.app.Activity
import android.view.ViewGroup

import java.util.UUID

const val PER_AD_UNIT_API_DEPRECATION =
    "Per-ad-unit APIs are being retired; the SDK manages the ad-unit waterfall itself." +
        " Use the ad-type API (checkRewardedAdFill) instead."

/**
 * Used only by the two getPrioritized…Ads declarations below.
 */
const val PRIORITIZED_ADS_DEPRECATION =
    "Per-ad-unit APIs are being retired; the SDK already picks the highest-revenue ready ad " +
        "unit when you show. Reading this list also reports a cache-miss and asks the cache " +
        "to load, so polling it perturbs the load sequence. Use checkRewardedAdFill for " +
        "readiness instead."

interface IWildlifeAdsManager {
    /**
     * Initializes the ads manager; [completion] takes no arguments.
     */
    fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        activity: Activity,
        delegate: IAdsDelegate?,
        startMediation: Boolean = true,
        firstSessionConfigTimeoutMs: Long = 0,
        defaultConfig: WildAdsConfig? = null,
        testMode: Boolean = false,
        completion: () -> Unit,
    )

    fun setUserConsent(hasConsent: Boolean)

    /**
     * Starts mediation; [completion] defaults to a no-op.
     */
    fun initializeMediation(completion: () -> Unit = {})

    /**
     * Starts background video-ad caching.
     */
    fun startCachingVideoAds()

    /**
     * Accepts null, unlike the non-null playerId passed to initialize.
     */
    fun updatePlayerId(playerUserId: String?)

    @Deprecated(PRIORITIZED_ADS_DEPRECATION)
    fun getPrioritizedInterstitialAds(): List<WildAdInfo>

    /**
     * Returns true when an interstitial ad is ready to show.
     */
    fun checkInterstitialAdFill(placementId: String?): Boolean

    @Deprecated(PRIORITIZED_ADS_DEPRECATION)
    fun getPrioritizedRewardedAds(): List<WildAdInfo>

    /**
     * Returns true when a rewarded ad is ready to show.
     */
    fun checkRewardedAdFill(placementId: String?): Boolean

    /**
     * The cap queries are keyed by placement and ad type, and placementId may be null.
     */
    fun isMaxImpressionsPerDayEnabled(placementId: String?, adType: AdType): Boolean

    fun getMaxViews(placementId: String?, adType: AdType): Int

    fun getRemainingViews(placementId: String?, adType: AdType): Int

    /**
     * Unlike the cap queries above, this one takes no AdType, so the reset countdown is keyed by
     * placement alone.
     */
    fun getSecondsToResetImpressionCount(placementId: String?): Int

    /**
     * Creates a new ad opportunity and returns its id.
     */
    fun createAdOpportunity(adType: AdType, placementId: String?, customParams: Map<String, String>? = null): String

    fun trackAppEvent(eventName: String, params: Map<String, String> = emptyMap())

    fun setCreativeIds(ids: List<String>)

    /**
     * Custom params have set, clear and per-key remove, while excluded keys form a separate set
     * that can only be replaced or cleared.
     */
    fun setCustomEventParams(params: Map<String, String>)

    fun clearCustomEventParams()

    fun removeCustomEventParams(keys: Set<String>)

    fun setExcludedEventParams(keys: Set<String>)

    fun clearExcludedEventParams()

    /**
     * Config params can be set or removed by key, but no clear method is declared.
     */
    fun setConfigParams(params: Map<String, String>)

    fun removeConfigParams(keys: Set<String>)

    /**
     * This is a mutable property, so callers can swap the whole metadata object after setup.
     */
    var metadata: IWildAdsMetadata

    /**
     * Takes the String opportunity id type that createAdOpportunity returns, whereas the show
     * methods take a UUID.
     */
    fun logOpportunityFailed(opportunityId: String?, adType: AdType, placementId: String?, errorReason: String?)

    fun logCustomImpression(impression: CustomAdImpression)

    @Deprecated(PER_AD_UNIT_API_DEPRECATION)
    fun getInterstitialAdUnitIds(): List<String>

    @Deprecated(PER_AD_UNIT_API_DEPRECATION)
    fun getRewardedAdUnitIds(): List<String>

    @Deprecated(PER_AD_UNIT_API_DEPRECATION)
    fun isInterstitialAdUnitLoaded(adUnitId: String): Boolean

    @Deprecated(PER_AD_UNIT_API_DEPRECATION)
    fun isRewardedAdUnitLoaded(adUnitId: String): Boolean

    fun isShowingFullScreenAd(): Boolean

    /**
     * The four showBanner overloads place the banner by auto position, by explicit positions, into
     * a caller-owned frame, or into a ViewGroup. In every overload onError defaults to null.
     */
    fun showBanner(position: BannerAutoPosition, onError: ((AdError) -> Unit)? = null)

    fun showBanner(positions: BannerPositions, onError: ((AdError) -> Unit)? = null)

    /**
     * Overlays the banner at a caller-owned [HostedBannerFrame].
     */
    fun showBanner(
        placementId: String,
        frame: HostedBannerFrame,
        onError: ((AdError) -> Unit)? = null,
    )

    fun showBanner(
        placementId: String,
        container: ViewGroup,
        onError: ((AdError) -> Unit)? = null,
    )

    /**
     * The no-argument forms of getDisplayedBannerSize, hideBanner and destroyBanner sit beside
     * overloads that take a placementId. A size lookup may return null.
     */
    fun getDisplayedBannerSize(): BannerAdSize?

    fun getDisplayedBannerSize(placementId: String): BannerAdSize?

    fun hideBanner()

    fun destroyBanner()

    /**
     * Hides the banner for one placement.
     */
    fun hideBanner(placementId: String)

    /**
     * Destroys the banner for one placement.
     */
    fun destroyBanner(placementId: String)

    /**
     * Show a rewarded ad to the user.
     *
     * @param opportunityId A unique identifier for the ad display request.
     */
    fun showRewardedAd(
        placementId: String,
        opportunityId: UUID?,
        onAdRewarded: ((AdOpportunityData) -> Unit)?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: ((AdOpportunityData, AdError?) -> Unit)?,
        customParams: Map<String, String> = emptyMap(),
        maxWaitMs: Long = 0,
        onAdCompleted: ((AdOpportunityData, AdError?) -> Unit)? = null,
    )

    fun reportRewardedButtonAnalytics(placementId: String?)

    fun evaluateShowRewardedButtonOpportunity(placementId: String?): Boolean

    /**
     * Mirrors showRewardedAd without onAdRewarded. onAdCompleted comes last with a null default,
     * so positional callers can leave it out.
     */
    fun showInterstitialAd(
        placementId: String,
        opportunityId: UUID?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: ((AdOpportunityData, AdError?) -> Unit)?,
        customParams: Map<String, String> = emptyMap(),
        maxWaitMs: Long = 0,
        onAdCompleted: ((AdOpportunityData, AdError?) -> Unit)? = null,
    )

    /**
     * The default body ignores the listener. Unless getOfflineBypassStatus below is also
     * overridden, it returns the same fixed snapshot on every call.
     */
    fun setOfflineBypassListener(listener: IOfflineBypassListener?) {}

    /**
     * Snapshot of the offline-bypass state.
     */
    fun getOfflineBypassStatus(): OfflineBypassStatus = OfflineBypassStatus(
        false,
        false,
        true,
        true,
        true,
        "query",
    )

    /**
     * minRevenue defaults to null, so the check can be called with no threshold.
     */
    fun hasHighValueAdCached(minRevenue: Double? = null): Boolean

    fun showDebugView()

}
