/*
 * Loads and shows interstitial and rewarded video ads through the Audience Network SDK along two
 * parallel paths: regular placement loads and real-time-bidding loads that carry a bid payload.
 * cache and cacheBid return Singles whose emitters are parked by ad type in currentAds or
 * currentRTBAds. The class is itself the SDK listener, and onAdLoaded and onError complete the
 * matching emitter, choosing the map by comparing the ad object with the RTB instances. show and
 * showBid store their Observable emitter in showEmitter, which the impression, click, reward and
 * close callbacks feed. initWithProviderConfig must run first, since context is lateinit.
 */
package com.eldatec.libs.ads.adnets.facebook

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData
import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.FacebookProviderData
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.EnumMap

/**
 * One instance is both the provider and the listener for every interstitial and rewarded ad it
 * creates, so all of their load and show callbacks arrive here and are routed by ad type and
 * object identity.
 */
@Keep
class FacebookProvider : ProviderService,
    InterstitialAdListener, RewardedVideoAdListener, RealTimeBiddingProviderService {

    /**
     * This id is the key for placementIdFor at init and the provider name sent in
     * FacebookProviderData.
     */
    override fun getProviderId() = "facebook"

    /**
     * Regular and RTB ads live in separate fields, so a bid load never replaces the ad that
     * hasCache and show look at, and the reverse.
     */
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var rewardedAd: RewardedVideoAd
    private lateinit var interstitialAdRTB: InterstitialAd
    private lateinit var rewardedAdRTB: RewardedVideoAd
    private lateinit var context: Context
    /**
     * Only onNext is ever called on it here; nothing in this class completes or errors the stream.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Set only at init when RTB is enabled, from adsConfig for this provider id; otherwise they
     * stay null.
     */
    private var interstitialRTBPlacement: String? = null
    private var rewardedRTBPlacement: String? = null
    /**
     * Stays empty unless RTB is enabled at init, and getProviderData sends it either way.
     */
    private var userToken: String = ""

    /**
     * Overwritten by every show or showBid of the matching type.
     */
    private var currentRewardLocation: String = ""
    private var currentInterstitialLocation: String = ""

    val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * One pending request per ad type; a newer cache call for the same type replaces the older
     * entry, and load callbacks only reach the emitter stored here.
     */
    private val currentAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)
    /**
     * Filled only by cacheBid. onAdLoaded and onError use this map only when the callback's ad is
     * the same object as interstitialAdRTB or rewardedAdRTB.
     */
    private val currentRTBAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)

    override fun initWithProviderConfig(context: Context,
                                        adsConfig: AdsConfig,
                                        gdprManager: GDPRManager?,
                                        realTimeBiddingLogger: RealTimeBiddingLogger) {

        log.debug("initWithProviderConfig", mapOf(
            "type" to LogType.SETUP,
            "config" to adsConfig.providersConfiguration.facebookConfig))

        // Must run before any ad object is built. context is assigned last, so cache or showBanner
        // before init throws UninitializedPropertyAccessException.
        AudienceNetworkAds.initialize(context)
        if (adsConfig.isRtbEnabled) {
            // Placements are looked up by this provider's id and the ad type in the shared ads
            // configuration.
            interstitialRTBPlacement = adsConfig.placementIdFor(getProviderId(), AdType.INTERSTITIAL)
            rewardedRTBPlacement = adsConfig.placementIdFor(getProviderId(), AdType.REWARDED_VIDEO)

            // Read once here; it is not refreshed later, so every bid request reuses this value.
            userToken = BidderTokenProvider.getBidderToken(context)
        }
        this.context = context
    }

    /**
     * Nothing is loaded until the Single is subscribed. Each subscription overwrites the stored
     * emitter for its type, so only the latest subscriber can be completed by a load callback.
     */
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> = Single.create { em ->

        log.debug("cache", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType,
            "placementId" to placementId
        ))

        // Registered before loadAd so that onAdLoaded/onError can find this emitter by ad type.
        currentAds[adType] = em to placementId

        when (adType) {
            AdType.INTERSTITIAL -> {
                // The previous ad of this type is destroyed before the field is reassigned, so
                // hasCache and show only ever see the newest load.
                if (this::interstitialAd.isInitialized) interstitialAd.destroy()
                interstitialAd = InterstitialAd(context, placementId)
                // The result comes back later through onAdLoaded or onError, which look up the
                // emitter stored above by ad type.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build())
            }
            AdType.REWARDED_VIDEO -> {
                if (this::rewardedAd.isInitialized) rewardedAd.destroy()
                rewardedAd = RewardedVideoAd(context, placementId)
                rewardedAd.loadAd(rewardedAd.buildLoadAdConfig().withAdListener(this).build())
            }
            // Banners load when shown via showBanner, so a cache request is answered at once with
            // a failure result, not an error.
            AdType.BANNER -> {
                // The emitter is still left in currentAds; no SDK callback exists for banners to
                // complete it again.
                em.onSuccess(
                    AdCacheResultProviderFail(
                        "cache should not be called for Banner type"
                    )
                )
            }
        }
    }

    /**
     * hasCache returns true only when the held ad is loaded and was created for the asked
     * placement. Example: after cache(INTERSTITIAL, "A") loads, hasCache(INTERSTITIAL, "B") is
     * false, because one ad per type is kept.
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType,
            "placementId" to placementId
        ))
        return when (adType) {
            AdType.INTERSTITIAL -> {
                // The isInitialized check keeps a call before the first cache from throwing on the
                // lateinit field.
                this::interstitialAd.isInitialized && interstitialAd.isAdLoaded && interstitialAd.placementId == placementId
            }
            AdType.REWARDED_VIDEO -> {
                this::rewardedAd.isInitialized && rewardedAd.isAdLoaded && rewardedAd.placementId == placementId
            }
            // Banners have nothing to preload, so they always count as ready.
            AdType.BANNER -> true
        }
    }

    /**
     * show() on the SDK ad returns at once; viewStarted, clicks, rewards and viewClosed reach this
     * subscriber later through the listener callbacks.
     */
    override fun show(adType: AdType, placementId: String, location: String) = Observable.create<AdShowEvent> { emitter ->

        log.debug("show", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType,
            "placementId" to placementId
        ))

        // One shared emitter for every show: all listener callbacks (clicks, impressions, close,
        // reward) go to the most recent show or showBid subscriber.
        showEmitter = emitter

        when (adType) {
            AdType.INTERSTITIAL -> {
                currentInterstitialLocation = location
                // interstitialAd is lateinit; show before a cache of this type throws instead of
                // emitting viewError.
                if (!interstitialAd.isAdInvalidated && interstitialAd.isAdLoaded) {
                    interstitialAd.show()
                } else {
                    showEmitter.onNext(AdShowEvent.viewError())
                }
            }
            AdType.REWARDED_VIDEO -> {
                currentRewardLocation = location
                // An ad that was invalidated or never finished loading yields viewError instead of
                // a show call.
                if (!rewardedAd.isAdInvalidated && rewardedAd.isAdLoaded) {
                    rewardedAd.show()
                } else {
                    showEmitter.onNext(AdShowEvent.viewError())
                }
            }
            AdType.BANNER -> {
                // Banners go through showBanner. Here they emit viewError straight to this
                // subscriber without replacing anything else.
                emitter.onNext(AdShowEvent.viewError())
            }
        }
    }

    /**
     * The context saved at init is cast to Activity, so a non-Activity context makes this throw
     * ClassCastException. The banner gets this emitter, so its events do not pass through
     * showEmitter.
     */
    override fun showBanner(placementId: String, location: String, container: BannerContainer) = Observable.create<AdShowEvent> { emitter ->

        log.debug("showBanner", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
        ))

        (context as Activity).runOnUiThread {
            // The view is added on the UI thread because the container is part of the view
            // hierarchy.
            container.addBannerView(
                FacebookBanner(
                    context,
                    placementId,
                    emitter
                )
            )
        }

    }

    /**
     * Mirrors cache but builds the load with the bid payload via withBid. The previous RTB ad of
     * that type is replaced without being destroyed.
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {

        log.debug("cacheBid", mapOf(
            "type" to LogType.AD_NET,
            "cacheBidParams" to cacheBidParams
        ))

        // The load starts when the returned Single is subscribed, after its emitter is stored.
        return Single.create { em ->
            currentRTBAds[cacheBidParams.adType] = em to cacheBidParams.placementId
            when (cacheBidParams.adType) {
                // The failure comes back as a successful result carrying
                // AdCacheResultProviderFail, as with regular banner cache calls.
                AdType.BANNER -> em.onSuccess(AdCacheResultProviderFail("facebook banners do not cache"))
                AdType.INTERSTITIAL -> {
                    // Inside also, the load starts on the new instance; the field then holds it,
                    // and the load callbacks compare against it by identity.
                    interstitialAdRTB =
                        InterstitialAd(context, cacheBidParams.placementId).also {
                            it.loadAd(
                                it.buildLoadAdConfig().withAdListener(this).withBid(cacheBidParams.payload).build()
                            )
                        }
                }
                AdType.REWARDED_VIDEO -> {
                    rewardedAdRTB =
                        RewardedVideoAd(context, cacheBidParams.placementId).also {
                            it.loadAd(
                                it.buildLoadAdConfig().withAdListener(this).withBid(cacheBidParams.payload).build()
                            )
                        }
                }
            }
        }
    }

    /**
     * Unlike hasCache, no placement is checked: any loaded RTB ad of the type counts.
     */
    override fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType
        ))

        return when (adType) {
            AdType.INTERSTITIAL -> {
                this::interstitialAdRTB.isInitialized && interstitialAdRTB.isAdLoaded
            }
            AdType.REWARDED_VIDEO -> {
                this::rewardedAdRTB.isInitialized && rewardedAdRTB.isAdLoaded
            }
            // RTB banners are never shown (showBannerBid always emits viewError), so they never
            // report a bid cache.
            AdType.BANNER -> false
        }
    }

    /**
     * The same flow as show, but using the ads created by cacheBid. Calling it before cacheBid for
     * that type throws, because the RTB fields are lateinit. It also takes over showEmitter from
     * any earlier show.
     */
    override fun showBid(adType: AdType, location: String) = Observable.create<AdShowEvent> { emitter ->

        log.debug("showBid", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType
        ))

        showEmitter = emitter

        when (adType) {
            AdType.INTERSTITIAL -> {
                currentInterstitialLocation = location
                if (!interstitialAdRTB.isAdInvalidated && interstitialAdRTB.isAdLoaded) {
                    interstitialAdRTB.show()
                } else {
                    showEmitter.onNext(AdShowEvent.viewError())
                }
            }
            AdType.REWARDED_VIDEO -> {
                currentRewardLocation = location
                if (!rewardedAdRTB.isAdInvalidated && rewardedAdRTB.isAdLoaded) {
                    rewardedAdRTB.show()
                } else {
                    showEmitter.onNext(AdShowEvent.viewError())
                }
            }
            AdType.BANNER -> {
                emitter.onNext(AdShowEvent.viewError())
            }
        }
    }

    /**
     * It ignores bannerContainer; on each subscription it logs a warning, emits one viewError and
     * completes.
     */
    override fun showBannerBid(location: String, bannerContainer: BannerContainer) = Observable.fromCallable<AdShowEvent> {
        log.warning("rtb banners not implemented", mapOf(
            "type" to LogType.AD_NET
        ))
        AdShowEvent.viewError()
    }

    /**
     * adType is not read, and the result is never null even though the return type allows it.
     */
    override fun getProviderData(adType: AdType): BidRequestProviderData? {
        // Same token for every ad type; it is the bidder token read at init.
        return FacebookProviderData(getProviderId(), userToken)
    }

    /**
     * Interstitials get no reward events; closing emits only viewClosed.
     */
    override fun onInterstitialDismissed(ad: Ad) {
        log.debug("onInterstitialDismissed", mapOf(
            "type" to LogType.AD_NET,
            "ad" to ad
        ))
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /**
     * Only logs; viewStarted comes from onLoggingImpression instead.
     */
    override fun onInterstitialDisplayed(ad: Ad) {
        log.debug("onInterstitialDisplayed", mapOf(
            "type" to LogType.AD_NET,
            "ad" to ad
        ))
    }

    /**
     * A single flag is shared by regular and RTB rewarded ads, since both use this listener.
     */
    private var didRewardVideo = false

    /**
     * Two events are emitted in fixed order. Example: completed then closed gives videoRewarded,
     * viewClosed; closed without completing gives videoNotRewarded, viewClosed.
     */
    override fun onRewardedVideoClosed() {
        log.debug("onRewardedVideoClosed", mapOf(
            "type" to LogType.AD_NET
        ))
        // didRewardVideo is set only by onRewardedVideoCompleted, so closing before completion
        // reports videoNotRewarded.
        if (!didRewardVideo) {
            log.debug("videoNotRewarded", mapOf(
                "type" to LogType.AD_NET
            ))
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        // Reset before viewClosed so the next rewarded video starts unrewarded.
        didRewardVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /**
     * It fires for both ad types and for regular and RTB ads alike.
     */
    override fun onAdClicked(ad: Ad) {
        log.debug("onAdClicked", mapOf(
            "type" to LogType.AD_NET,
            "ad" to ad
        ))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    /**
     * It only records the reward; the reward event is sent when the video closes.
     */
    override fun onRewardedVideoCompleted() {
        log.debug("onRewardedVideoCompleted", mapOf(
            "type" to LogType.AD_NET
        ))
        didRewardVideo = true
    }

    /**
     * Load failures are delivered as a successful Single carrying AdCacheResultProviderFail, never
     * through onError of the Single.
     */
    override fun onError(ad: Ad, error: AdError) {
        log.debug("onError", mapOf(
            "type" to LogType.AD_NET,
            "error" to error.errorMessage
        ))
        // Callbacks for any other Ad class match no branch and are only logged.
        when (ad) {
            is InterstitialAd -> {
                // RTB and regular loads share this listener; they are told apart by comparing
                // the ad with the ad object created by cacheBid.
                if (this::interstitialAdRTB.isInitialized && ad === interstitialAdRTB) {
                    // If no entry is stored the safe call does nothing. A second onSuccess on an
                    // already completed emitter is ignored by RxJava.
                    currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                        AdCacheResultProviderFail(
                            error.errorMessage,
                            FacebookCacheException(
                                ad,
                                error
                            )
                        )
                    )
                } else {
                    currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                        AdCacheResultProviderFail(
                            error.errorMessage,
                            FacebookCacheException(
                                ad,
                                error
                            )
                        )
                    )
                }
            }
            is RewardedVideoAd -> {
                // Before any cacheBid the RTB field is uninitialized, so every rewarded error goes
                // to currentAds.
                if (this::rewardedAdRTB.isInitialized && ad === rewardedAdRTB) {
                    currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                        AdCacheResultProviderFail(
                            error.errorMessage,
                            FacebookCacheException(
                                ad,
                                error
                            )
                        )
                    )
                } else {
                    currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                        AdCacheResultProviderFail(
                            error.errorMessage,
                            FacebookCacheException(
                                ad,
                                error
                            )
                        )
                    )
                }
            }
        }
    }

    override fun onAdLoaded(ad: Ad) {
        log.debug("onAdLoaded",mapOf(
            "type" to LogType.AD_NET,
            "ad" to ad
        ))
        // Same routing as onError; loads of ads not created by cacheBid go to currentAds.
        when (ad) {
            is InterstitialAd -> {
                // Example: after cacheBid and then cache for interstitials, the regular ad is not
                // the same object as interstitialAdRTB, so its load completes the currentAds
                // emitter.
                if (this::interstitialAdRTB.isInitialized && ad === interstitialAdRTB) {
                    currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                        AdCacheResultSuccess()
                    )
                } else {
                    currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                        AdCacheResultSuccess()
                    )
                }
            }
            is RewardedVideoAd -> {
                // A loaded RTB rewarded ad completes only the cacheBid emitter; hasBidCache then
                // reports it through isAdLoaded.
                if (this::rewardedAdRTB.isInitialized && ad === rewardedAdRTB) {
                    currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                        AdCacheResultSuccess()
                    )
                } else {
                    currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                        AdCacheResultSuccess()
                    )
                }
            }
        }
    }

    override fun onLoggingImpression(ad: Ad) {
        log.debug("onLoggingImpression", mapOf(
            "type" to LogType.AD_NET,
            "ad" to ad
        ))
        // The impression callback is what marks the ad as started for the show subscriber.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }
}
