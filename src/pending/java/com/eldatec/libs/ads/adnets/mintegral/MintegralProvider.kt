/*
 * Adapts the Mintegral SDK to the ad library's provider interfaces for rewarded video and
 * interstitial ads, on a placement-based path and a real-time bidding path. initWithProviderConfig
 * must run first, and both listeners must be set before any cache call, because each delegate
 * captures appContext and a listener when it is created. The placement path keeps one delegate per
 * full placement string in two maps: cache creates or reuses it, and hasCache and show look it up.
 * The bidding path keeps at most one delegate per ad type, built from the AppConfig placement on
 * the first cacheBid and reused by hasBidCache and showBid.
 */
package com.eldatec.libs.ads.adnets.mintegral

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import com.mintegral.msdk.MIntegralSDK
import com.mintegral.msdk.mtgbid.out.BidManager
import com.mintegral.msdk.out.MIntegralSDKFactory
import com.eldatec.libs.ads.core.delivery.Interstitial
import com.eldatec.libs.ads.core.delivery.InterstitialListener
import com.eldatec.libs.ads.core.delivery.VideoAd
import com.eldatec.libs.ads.core.delivery.VideoAdListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.auctions.AppConfig
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData
import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.MintegralProviderData
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.InterstitialProviderService
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.domain.providers.VideoAdProviderService
import com.brirarix.libs.ads.core.infrastructure.log.AdsLog

import io.reactivex.Observable
import io.reactivex.Single

@Keep
class MintegralProvider : ProviderService, VideoAdProviderService, InterstitialProviderService,
    RealTimeBiddingProviderService, GDPRListener {

    override val providerId = "mintegral"

    /**
     * Keyed by the unsplit "unitId;placement" string; an entry is created on the first cache for
     * that key, and no shown code removes it.
     */
    private val rewardedVideoDelegates = mutableMapOf<String, RewardedVideoDelegate>()
    private val interstitialDelegates = mutableMapOf<String, InterstitialDelegate>()

    /**
     * Assigned only through videoAdListener() and interstitialListener(); cache, show and the bid
     * setup read them, so reading them before they are set throws.
     */
    private lateinit var videoAdListener: VideoAdListener
    private lateinit var interstitialAdListener: InterstitialListener
    private lateinit var appContext: Context
    private lateinit var bidRewardedVideoDelegate: BidRewardedVideoDelegate
    private lateinit var bidInterstitialDelegate: BidInterstitialDelegate
    private var buyerId = ""
    /**
     * Kept from init; while it is null, bidDelegatesInitialized returns false, so every cacheBid
     * fails.
     */
    private var appConfig: AppConfig? = null

    override fun initWithProviderConfig(
        context: Context,
        providerConfig: Map<String, String>,
        appConfig: AppConfig?
    ) {
        // The context must be an Activity, because SDK init and consent updates are cast to
        // Activity and run on its UI thread.
        appContext = context
        this.appConfig = appConfig

        // A missing key gives null, which is passed to getMTGConfigurationMap unchanged.
        val appId = providerConfig[APP_ID]
        val appKey = providerConfig[APP_KEY]

        (appContext as Activity).runOnUiThread {
            // Off the UI thread this block is posted rather than run at once, so the buyer uid
            // below can be fetched before SDK init has run.
            val sdk = MIntegralSDKFactory.getMIntegralSDK() as MIntegralSDK
            val map = sdk.getMTGConfigurationMap(appId, appKey)
            sdk.init(map, appContext)
        }

        // Buyer uid reported in the bid request provider data.
        buyerId = BidManager.getBuyerUid(context)
    }

    /**
     * Uses the same unsplit key that cache stored; an id that was never cached, or any other ad
     * type, gives false.
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        return when (adType) {
            AdType.VideoReward -> rewardedVideoDelegates[placementId]?.hasCache() ?: false
            AdType.Interstitial -> interstitialDelegates[placementId]?.hasCache() ?: false
            else -> false
        }
    }

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        // Example: "1234;main" gives unitId "1234" and placement "main"; "1234" alone gives 1 part
        // and "1;2;3" gives 3, and both fail here.
        val parts = splitPlacementId(placementId)
        if (parts.size != 2) {
            AdsLog.w(TAG, "Your Mintegral placement should be in format u;p, where u is the unitId and p the placement.")
            // A format error is emitted as a successful Single carrying a fail result, not as an
            // error signal.
            return Single.create { it.onSuccess(AdCacheResultProviderFail("Wrong placement format")) }
        }
        val unitId = parts[0]
        val placement = parts[1]

        return when (adType) {
            AdType.VideoReward -> {
                // The first cache for an id fixes that delegate's unit, placement and listener;
                // later calls reuse it.
                val delegate = rewardedVideoDelegates.getOrPut(placementId) {
                    RewardedVideoDelegate(placement, unitId, appContext, videoAdListener)
                }
                delegate.cache()
            }
            AdType.Interstitial -> {
                val delegate = interstitialDelegates.getOrPut(placementId) {
                    InterstitialDelegate(placement, unitId, appContext, interstitialAdListener)
                }
                delegate.cache()
            }
            else -> throw NotImplementedError()
        }
    }

    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return when (adType) {
            AdType.VideoReward -> {
                // show never creates a delegate, so without an earlier cache for this id the
                // listener gets a no-show and the stream emits one viewError.
                val delegate = rewardedVideoDelegates[placementId]
                if (delegate != null) {
                    delegate.show(location)
                } else {
                    videoAdListener.onVideoAdNoShow(VideoAd(providerId), location)
                    Observable.fromCallable { AdShowEvent.viewError() }
                }
            }
            AdType.Banner -> throw NotImplementedError()
            AdType.Interstitial -> {
                val delegate = interstitialDelegates[placementId]
                if (delegate != null) {
                    delegate.show(location)
                } else {
                    interstitialAdListener.onInterstitialNoShow(Interstitial(providerId), location)
                    Observable.fromCallable { AdShowEvent.viewError() }
                }
            }
        }
    }

    override fun videoAdListener(videoAdListener: VideoAdListener) {
        this.videoAdListener = videoAdListener
    }

    override fun interstitialListener(interstitialListener: InterstitialListener) {
        this.interstitialAdListener = interstitialListener
    }

    private fun splitPlacementId(placementId: String) = placementId.split(";")

    override fun getProviderData(): BidRequestProviderData? {
        return MintegralProviderData(providerId, buyerId, "14.4.31")
    }

    /**
     * Lazily builds the bid delegate for adType from the placement id that AppConfig holds for
     * this provider, using the same "unit;placement" split. It returns false when appConfig is
     * null, the id does not split into two parts, or the type is Banner.
     */
    private fun bidDelegatesInitialized(adType: AdType): Boolean {
        appConfig?.let {
            val placementId = it.placementIdFor(providerId, adType).orEmpty()
            val pair = splitPlacementId(placementId)
            if (pair.size != 2) {
                AdsLog.w(TAG, "Mintegral wrong placement id for $adType")
                return false
            }
            when (adType) {
                AdType.VideoReward -> {
                    // The delegate is built only once, so later calls keep the first unit and
                    // placement even if AppConfig later gives another id. The pair is passed in
                    // split order, unlike the waterfall delegate's argument order.
                    if (!this::bidRewardedVideoDelegate.isInitialized) {
                        bidRewardedVideoDelegate = BidRewardedVideoDelegate(
                            appContext,
                            pair[0],
                            pair[1],
                            videoAdListener
                        )
                    }
                }
                AdType.Interstitial -> {
                    if (!this::bidInterstitialDelegate.isInitialized) {
                        bidInterstitialDelegate = BidInterstitialDelegate(
                            appContext,
                            pair[0],
                            pair[1],
                            interstitialAdListener
                        )
                    }
                }
                // Banner has no bid delegate, so cacheBid reports a fail result for it.
                AdType.Banner -> return false
            }
            return true
        }
        return false
    }

    override fun cacheBid(
        cacheBidParams: CacheBidParams
    ): Single<AdCacheResult> {
        // This check must come before the when below, because it is what assigns the lateinit bid
        // delegates.
        if (!bidDelegatesInitialized(cacheBidParams.adType)) {
            AdsLog.w(TAG, "could not initialize mintegral bid provider")
            return Single.create { it.onSuccess(AdCacheResultProviderFail("Mintegral bid providers couldn't be initialized")) }
        }
        return when (cacheBidParams.adType) {
            // The auction payload from CacheBidParams goes straight to the delegate, which loads
            // the ad for that bid.
            AdType.VideoReward -> bidRewardedVideoDelegate.cache(
                cacheBidParams.payload
            )
            AdType.Interstitial -> bidInterstitialDelegate.cache(
                cacheBidParams.payload
            )
            else -> throw NotImplementedError()
        }
    }

    override fun hasBidCache(adType: AdType): Boolean {
        return when (adType) {
            // The isInitialized check makes this return false, instead of throwing, before the
            // first successful cacheBid for the type.
            AdType.VideoReward -> this::bidRewardedVideoDelegate.isInitialized && bidRewardedVideoDelegate.hasCache()
            AdType.Interstitial -> this::bidInterstitialDelegate.isInitialized && bidInterstitialDelegate.hasCache()
            else -> false
        }
    }

    /**
     * No isInitialized guard here, so a successful cacheBid for the same type must have run first.
     */
    override fun showBid(adType: AdType, location: String): Observable<AdShowEvent> {
        return when (adType) {
            AdType.VideoReward -> {
                bidRewardedVideoDelegate.show(location)
            }
            AdType.Interstitial -> {
                bidInterstitialDelegate.show(location)
            }
            else -> {
                throw NotImplementedError()
            }
        }
    }

    /**
     * GRANTED and NOT_APPLICABLE are passed to the SDK as 1, while NOT_GRANTED and UNKNOWN are
     * passed as 0. Each call runs through the Activity's UI thread, like init.
     */
    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        when (newConsent) {
            GDPRConsentStatus.GRANTED, GDPRConsentStatus.NOT_APPLICABLE ->
                (appContext as Activity).runOnUiThread {
                    MIntegralSDKFactory.getMIntegralSDK().setConsentStatus(appContext, 1)
                }
            GDPRConsentStatus.NOT_GRANTED, GDPRConsentStatus.UNKNOWN ->
                (appContext as Activity).runOnUiThread {
                    MIntegralSDKFactory.getMIntegralSDK().setConsentStatus(appContext, 0)
                }
        }
    }

    override fun updatePlacements() {
        TODO("Not yet implemented")
    }

    override fun showBanner(
        placementId: String,
        location: String,
        bannerView: BannerContainer
    ): Observable<AdShowEvent> {
        TODO("Not yet implemented")
    }

    override fun showBannerBid(
        location: String,
        bannerContainer: BannerContainer
    ): Observable<AdShowEvent> {
        TODO("Not yet implemented")
    }

    /**
     * APP_ID and APP_KEY are the keys read from providerConfig in init; TAG labels every log line
     * in this class.
     */
    companion object {
        const val APP_ID = "appId"
        const val APP_KEY = "appKey"
        const val TAG = "MintegralProvider"
    }
}
