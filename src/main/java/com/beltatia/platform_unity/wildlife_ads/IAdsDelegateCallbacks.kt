/*
 * Defines single-method callbacks for ad lifecycle events (caching, impression, display, display
 * failure, click, close, reward, and banner load, show, resize and load failure), plus a query
 * that takes an ad type and placement and returns an optional string. Three argument groups recur.
 * Cache-level fields are mediation, bid floor, network, revenue, precision, ad unit, extra params,
 * ad types and creative. Display-level fields are placement, opportunity, impression strategy and
 * cached/displayed ad infos. Banner callbacks add geometry. Each is a fun interface, so callers
 * can pass lambdas. Argument order differs between interfaces, so forwarding code must match each
 * signature separately.
 */
package com.beltatia.platform_unity.wildlife_ads

interface IAdsDelegateCallbacks {
    /**
     * Has exactly the same parameter list as AdCachedCallback, so one handler body can serve both;
     * only the interface type tells the two events apart.
     */
    fun interface HighValueAdCachedCallback {
        fun onHighValueAdCached(
            mediationId: Int,
            bidFloor: Double,
            adNetworkName: String,
            adNetwork: Int,
            revenue: Double,
            precision: String,
            adUnitId: String,
            paramsKeys: Array<String>,
            paramsValues: Array<String>,
            adType: Int,
            servedAdType: Int,
            creativeId: String,
        )
    }

    /**
     * Extra ad parameters arrive as two separate String arrays, paramsKeys and paramsValues,
     * rather than as a map.
     */
    fun interface AdCachedCallback {
        fun onAdCached(
            mediationId: Int,
            bidFloor: Double,
            adNetworkName: String,
            adNetwork: Int,
            revenue: Double,
            precision: String,
            adUnitId: String,
            paramsKeys: Array<String>,
            paramsValues: Array<String>,
            adType: Int,
            servedAdType: Int,
            creativeId: String,
        )
    }

    /**
     * The cache-level fields with placementId appended last; apart from the banner callbacks, it
     * is the only one here carrying both groups.
     */
    fun interface AdImpressionCallback {
        fun onAdImpression(
            mediationId: Int,
            bidFloor: Double,
            adNetworkName: String,
            adNetwork: Int,
            revenue: Double,
            precision: String,
            adUnitId: String,
            paramsKeys: Array<String>,
            paramsValues: Array<String>,
            adType: Int,
            servedAdType: Int,
            creativeId: String,
            placementId: String,
        )
    }

    /**
     * Display-level callbacks take mediationId and revenue before placementId, while
     * IAdCallbacks.AdInfoCallback and DisplayedCallback lead with placementId. The five trailing
     * parameters are all Strings, so swapping two of them would still compile unnoticed.
     */
    fun interface AdDisplayedCallback {
        fun onAdDisplayed(
            mediationId: Int,
            revenue: Double,
            placementId: String,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )
    }

    /**
     * Puts errorCode and errorMessage first, whereas IAdCallbacks.DisplayedCallback.onError puts
     * them last; the remaining arguments follow AdDisplayedCallback's order.
     */
    fun interface AdDisplayFailedCallback {
        fun onAdDisplayFailed(
            errorCode: Int,
            errorMessage: String,
            mediationId: Int,
            revenue: Double,
            placementId: String,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )
    }

    /**
     * Same parameter list and order as AdDisplayedCallback.
     */
    fun interface AdClickedCallback {
        fun onAdClicked(
            mediationId: Int,
            revenue: Double,
            placementId: String,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )
    }

    /**
     * Same parameter list and order as AdDisplayedCallback.
     */
    fun interface AdClosedCallback {
        fun onAdClosed(
            mediationId: Int,
            revenue: Double,
            placementId: String,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )
    }

    /**
     * Same parameter list and order as AdDisplayedCallback.
     */
    fun interface AdRewardedCallback {
        fun onAdRewarded(
            mediationId: Int,
            revenue: Double,
            placementId: String,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )
    }

    /**
     * Extends the impression fields with twelve geometry values: creative, displayed and offset,
     * each as a Double pair followed by an Int pixel pair. This matches the order
     * BannerAdSize.toUnityArray produces, so index 0 is creativeWidth and index 11 is offsetYPx.
     */
    fun interface BannerAdLoadedCallback {
        fun onBannerAdLoaded(
            mediationId: Int,
            bidFloor: Double,
            adNetworkName: String,
            adNetwork: Int,
            revenue: Double,
            precision: String,
            adUnitId: String,
            paramsKeys: Array<String>,
            paramsValues: Array<String>,
            adType: Int,
            servedAdType: Int,
            creativeId: String,
            placementId: String,
            creativeWidth: Double,
            creativeHeight: Double,
            creativeWidthPx: Int,
            creativeHeightPx: Int,
            displayedWidth: Double,
            displayedHeight: Double,
            displayedWidthPx: Int,
            displayedHeightPx: Int,
            offsetX: Double,
            offsetY: Double,
            offsetXPx: Int,
            offsetYPx: Int,
        )
    }

    /**
     * Same parameter list and order as BannerAdLoadedCallback.
     */
    fun interface BannerAdShownCallback {
        fun onBannerAdShown(
            mediationId: Int,
            bidFloor: Double,
            adNetworkName: String,
            adNetwork: Int,
            revenue: Double,
            precision: String,
            adUnitId: String,
            paramsKeys: Array<String>,
            paramsValues: Array<String>,
            adType: Int,
            servedAdType: Int,
            creativeId: String,
            placementId: String,
            creativeWidth: Double,
            creativeHeight: Double,
            creativeWidthPx: Int,
            creativeHeightPx: Int,
            displayedWidth: Double,
            displayedHeight: Double,
            displayedWidthPx: Int,
            displayedHeightPx: Int,
            offsetX: Double,
            offsetY: Double,
            offsetXPx: Int,
            offsetYPx: Int,
        )
    }

    /**
     * Same parameter list and order as BannerAdLoadedCallback.
     */
    fun interface BannerAdResizedCallback {
        fun onBannerAdResized(
            mediationId: Int,
            bidFloor: Double,
            adNetworkName: String,
            adNetwork: Int,
            revenue: Double,
            precision: String,
            adUnitId: String,
            paramsKeys: Array<String>,
            paramsValues: Array<String>,
            adType: Int,
            servedAdType: Int,
            creativeId: String,
            placementId: String,
            creativeWidth: Double,
            creativeHeight: Double,
            creativeWidthPx: Int,
            creativeHeightPx: Int,
            displayedWidth: Double,
            displayedHeight: Double,
            displayedWidthPx: Int,
            displayedHeightPx: Int,
            offsetX: Double,
            offsetY: Double,
            offsetXPx: Int,
            offsetYPx: Int,
        )
    }

    /**
     * Carries no cache or geometry fields, only the error and placement, in the same order as
     * IAdCallbacks.HostedBannerErrorCallback.
     */
    fun interface BannerAdFailedToLoadCallback {
        fun onBannerAdFailedToLoad(
            errorCode: Int,
            errorMessage: String,
            placementId: String,
        )
    }

    /**
     * The only callback here that returns a value; the result is a nullable String, so callers
     * must handle null.
     */
    fun interface EvaluateDisplayAttemptCallback {
        fun evaluateDisplayAttempt(adType: Int, placementId: String): String?
    }
}
