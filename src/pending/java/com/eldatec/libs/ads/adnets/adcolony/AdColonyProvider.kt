/*
 * Adapts the AdColony SDK to the library's provider and real-time-bidding contracts for
 * interstitial and rewarded video ads, while banner requests only yield an error event.
 * initWithProviderConfig must run first. It registers zone ids with AdColony.configure and
 * remembers which zone serves which ad type, and the SDK callbacks are routed back by those ids.
 * cache and cacheBid store a Single emitter per ad type and ask AdColony for an ad with this
 * object as listener; onRequestFilled and onRequestNotFilled then resolve the stored emitter by
 * matching the ad's zone id. show and showBid set one shared showEmitter that the open, click,
 * close and reward callbacks push events into.
 */
package com.eldatec.libs.ads.adnets.adcolony

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.hasConsent
import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent.Companion.videoNotRewarded
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent.Companion.videoRewarded
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent.Companion.viewClicked
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent.Companion.viewClosed
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent.Companion.viewError
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent.Companion.viewStarted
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
 * One instance is the interstitial listener for every request and the global reward listener, so
 * all ads share these callbacks and are told apart only by zone id.
 */
@Keep
class AdColonyProvider : AdColonyInterstitialListener(), ProviderService, GDPRListener,
        AdColonyRewardListener, RealTimeBiddingProviderService {

    /**
     * Written only by onRequestFilled; every reader checks isInitialized first, so these stay
     * unset until a matching zone fills.
     */
    private lateinit var rewardedAd: AdColonyInterstitial
    private lateinit var interstitialAd: AdColonyInterstitial
    private lateinit var rewardedAdRTB: AdColonyInterstitial
    private lateinit var interstitialAdRTB: AdColonyInterstitial

    /**
     * Null until init remembers a zone for that slot. A null branch never matches a real zone id,
     * so that slot's callbacks are skipped. If two of these hold the same id, the earlier branch
     * in the callback when-blocks always wins.
     */
    private var RTBrewardedZoneId: String? = null
    private var RTBinterstitialZoneId: String? = null
    private var rewardedZoneId: String? = null
    private var interstitialZoneId: String? = null
    /**
     * Set by onReward and read then reset by onClosed, so it carries the outcome of only the
     * rewarded ad currently on screen.
     */
    private var didRewardVideo: Boolean = false

    /**
     * Holds at most one pending cache per ad type: a second cache of the same type replaces the
     * first, and only the newest emitter is resolved. The second value is the placement actually
     * requested, which the no-fill fallback matches on.
     */
    private val currentAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> =
        EnumMap(AdType::class.java)
    /**
     * onOpened, onClosed and onClicked read this without an initialization check, so show or
     * showBid must have run before any of them fires.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private val currentRTBAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> =
        EnumMap(AdType::class.java)

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)
    private var currentInterstitialLocation: String = ""
    private var currentRewardLocation: String = ""

    /**
     * INVALID means test mode is off; any other value switches both init and cache to the fixed
     * test ids.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID
    /**
     * The context is cast to Activity, so any other Context fails with ClassCastException before
     * AdColony is configured.
     */
    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug(
            "initWithProviderConfig",
            mapOf(
                "type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.adColonyConfig
            )
        )
        // Every id added here is passed to AdColony.configure as a zone; duplicates are not
        // removed.
        val zoneIds: MutableList<String> = mutableListOf()
        var appId = ""
        adsConfig.providersConfiguration.adColonyConfig?.let { adColonyConfig ->
            testMode = adColonyConfig.testMode
            appId = adColonyConfig.appId
        }

        // In test mode, the configured zone ids, the RTB placements and the configured app id are
        // all ignored.
        if (isTestModeEnabled()) {
            zoneIds.add("YOUR_ADCOLONY_REWARDED_ZONE_ID")
            zoneIds.add("YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID")

            rewardedZoneId = "YOUR_ADCOLONY_REWARDED_ZONE_ID"
            interstitialZoneId = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID"

            appId = "YOUR_ADCOLONY_APP_ID"
        } else {
            // An empty zone id is skipped, so that ad type has no remembered zone and its fills
            // resolve nothing.
            adsConfig.providersConfiguration.adColonyConfig?.let { config ->
                if (config.rewardedVideoZoneId.isNotEmpty()) {
                    zoneIds.add(config.rewardedVideoZoneId)
                    rewardedZoneId = config.rewardedVideoZoneId
                }

                if (config.interstitialZoneId.isNotEmpty()) {
                    zoneIds.add(config.interstitialZoneId)
                    interstitialZoneId = config.interstitialZoneId
                }
            }

            if (adsConfig.isRtbEnabled) {
                // Only the RTB provider whose id equals getProviderId() is used. Placements of any
                // other media type are still registered as zones but are not remembered for
                // routing.
                adsConfig.realTimeBiddingConfiguration.rtbProviders.firstOrNull { it.id == getProviderId() }
                    ?.let { config ->
                        config.adPlacements.forEach {
                            zoneIds.add(it.id)
                            if (it.mediaType == AdType.REWARDED_VIDEO) {
                                RTBrewardedZoneId = it.id
                            } else if (it.mediaType == AdType.INTERSTITIAL) {
                                RTBinterstitialZoneId = it.id
                            }
                        }
                    }
            }
        }
        // Reached with an empty id when no AdColony config exists and test mode is off, since
        // appId keeps its initial empty value.
        if (appId.isEmpty()) {
            throw Exception("AdColony Initialization: AppId cannot be null nor empty")
        }
        AdColony.configure(
            context as Activity, AdColonyAppOptions(),
            appId, *zoneIds.toTypedArray()
        )
        // The reward listener is global in the SDK, not per ad, which is why onReward cannot tell
        // which ad it belongs to.
        AdColony.setRewardListener(this@AdColonyProvider)
    }

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        // Nothing is requested until subscription. The emitter is stored before the request so
        // that a callback arriving during requestInterstitial still finds it.
        return Single.create {
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            // In test mode the caller's placement is swapped, so zone matching in the callbacks
            // uses the test id, not placementId.
            val actualPlacementId = getActualPlacementId(placementId, adType)
            currentAds[adType] = Pair(it, actualPlacementId)
            AdColony.requestInterstitial(actualPlacementId, this@AdColonyProvider)
        }
    }

    /**
     * placementId is not consulted; the answer depends only on the last filled ad of that type and
     * its expiry.
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        return when (adType) {
            AdType.INTERSTITIAL -> ::interstitialAd.isInitialized && !interstitialAd.isExpired
            AdType.REWARDED_VIDEO -> ::rewardedAd.isInitialized && !rewardedAd.isExpired
            AdType.BANNER -> false
        }
    }

    /**
     * On the success path this stream is never completed here; the SDK callbacks only add events
     * to it through showEmitter.
     */
    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create {
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            showEmitter = it
            // The failure branches emit viewError and complete at once, because no SDK callback
            // will follow for an ad that was never shown.
            when (adType) {
                AdType.BANNER -> {
                    it.onNext(viewError())
                }
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    if (::interstitialAd.isInitialized && !interstitialAd.isExpired) {
                        interstitialAd.show()
                    } else {
                       it.onNext(viewError())
                       it.onComplete()
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    if (::rewardedAd.isInitialized && !rewardedAd.isExpired) {
                        rewardedAd.show()
                    } else {
                        it.onNext(viewError())
                        it.onComplete()
                    }
                }
            }
        }
    }

    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) getTestPlacementFor(adType) else placementId
    }

    /**
     * The bid placement is requested as is, with no test-mode swap. Its fill lands in the RTB maps
     * only when the id equals a remembered RTB zone; for example, an id equal to
     * RTBinterstitialZoneId stores interstitialAdRTB and resolves currentRTBAds[INTERSTITIAL].
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        return Single.create { emitter ->
            log.debug(" cacheBid", mapOf("type" to LogType.AD_NET, "cacheBid" to cacheBidParams))
            when (cacheBidParams.adType) {
                AdType.INTERSTITIAL, AdType.REWARDED_VIDEO -> {
                    AdColony.requestInterstitial(cacheBidParams.placementId, this@AdColonyProvider)
                }
                // Banner bids resolve at once with a provider failure, and no SDK request is made.
                AdType.BANNER -> emitter.onSuccess(AdCacheResultProviderFail("banners not implemented"))
            }
            currentRTBAds[cacheBidParams.adType] = Pair(emitter, cacheBidParams.placementId)
        }
    }

    /**
     * Mirrors hasCache but checks only the ads filled through RTB zones.
     */
    override fun hasBidCache(adType: AdType): Boolean {
        log.debug(" hasBidCache", mapOf("type" to LogType.AD_NET, "adType" to adType))
        return when (adType) {
            AdType.BANNER -> false
            AdType.INTERSTITIAL -> {
                ::interstitialAdRTB.isInitialized && !interstitialAdRTB.isExpired
            }
            AdType.REWARDED_VIDEO -> {
                ::rewardedAdRTB.isInitialized && !rewardedAdRTB.isExpired
            }
        }
    }

    /**
     * Same flow as show, but it plays the RTB-filled ads. It shares the same location fields and
     * showEmitter, so the callbacks cannot tell a bid show from a regular one.
     */
    override fun showBid(adType: AdType, location: String): Observable<AdShowEvent> {
        return Observable.create {
            log.debug(" hasBidCache", mapOf("type" to LogType.AD_NET, "adType" to adType))
            when (adType) {
                AdType.BANNER -> it.onNext(viewError())
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    if (::interstitialAdRTB.isInitialized && !interstitialAdRTB.isExpired) {
                        interstitialAdRTB.show()
                    } else {
                        it.onNext(viewError())
                        it.onComplete()
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    if (::rewardedAdRTB.isInitialized && !rewardedAdRTB.isExpired) {
                        rewardedAdRTB.show()
                    } else {
                        it.onNext(viewError())
                        it.onComplete()
                    }
                }
            }
            showEmitter = it
        }
    }

    override fun showBannerBid(location: String, bannerContainer: BannerContainer): Observable<AdShowEvent> {
        // fromCallable emits the single viewError and then completes, so subscribers get a
        // finished stream.
        return Observable.fromCallable {
            log.warning("rtb banners not implemented", mapOf("type" to LogType.AD_NET))
            viewError()
        }
    }

    override fun showBanner(
        placementId: String,
        location: String,
        container: BannerContainer
    ): Observable<AdShowEvent> {
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            viewError()
        }
    }

    /**
     * The fill is routed by zone id in branch order. An ad whose zone matches none of the four
     * remembered ids is dropped, and its pending Single stays unresolved.
     */
    override fun onRequestFilled(ad: AdColonyInterstitial) {
        log.debug(" onRequestFilled", mapOf("type" to LogType.AD_NET))
        when (ad.zoneID) {
            interstitialZoneId -> {
                interstitialAd = ad
                currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            }
            RTBinterstitialZoneId -> {
                interstitialAdRTB = ad
                currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            }
            rewardedZoneId -> {
                rewardedAd = ad
                currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            }
            RTBrewardedZoneId -> {
                rewardedAdRTB = ad
                currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            }
        }
    }

    /**
     * Unmatched zones are ignored outside no-fill test mode, so a request for a zone not set at
     * init leaves its Single unresolved.
     */
    override fun onRequestNotFilled(zone: AdColonyZone) {
        log.debug(" onRequestNotFilled", mapOf("type" to LogType.AD_NET))
        when (zone.zoneID) {
            interstitialZoneId -> {
                currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultProviderFail("adColonyFail"))
            }
            RTBinterstitialZoneId -> {
                currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultProviderFail("adColonyFail"))
            }
            rewardedZoneId -> {
                currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultProviderFail("adColonyFail"))
            }
            RTBrewardedZoneId -> {
                currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultProviderFail("adColonyFail"))
            }
            else -> if (testMode == AdsProviderTestMode.NO_FILL) {
                currentAds.values.filter { it.second == zone.zoneID }
                    .forEach { it.first.onSuccess(AdCacheResultProviderFail("adColonyFail")) }
            }
        }
    }

    /**
     * Nothing happens here; expiry is instead caught by the isExpired checks in hasCache, show and
     * their bid variants.
     */
    override fun onExpiring(ad: AdColonyInterstitial) {
    }

    override fun onOpened(ad: AdColonyInterstitial) {
        log.debug(" onOpened", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(viewStarted())
    }

    /**
     * For rewarded zones, the reward outcome is emitted before viewClosed. For example, if
     * onReward reported success and the ad then closes, the stream gets videoRewarded and then
     * viewClosed. Resetting the flag makes the next rewarded show start from not rewarded.
     */
    override fun onClosed(ad: AdColonyInterstitial) {
        log.debug(" onClosed", mapOf("type" to LogType.AD_NET))
        if(ad.zoneID == rewardedZoneId || ad.zoneID == RTBrewardedZoneId){
            if(!didRewardVideo){
                showEmitter.onNext(videoNotRewarded())
            }else{
                showEmitter.onNext(videoRewarded())
            }
            didRewardVideo = false
        }

        showEmitter.onNext(viewClosed())
    }

    override fun onLeftApplication(ad: AdColonyInterstitial) {
        log.debug(" onLeftApplication", mapOf("type" to LogType.AD_NET))
    }

    override fun onClicked(ad: AdColonyInterstitial) {
        log.debug(" onClicked", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(viewClicked())
    }

    override fun onIAPEvent(ad: AdColonyInterstitial, product_id: String?, engagement_type: Int) {
    }

    /**
     * A reward whose success() is false leaves the flag false, so the close reports
     * videoNotRewarded.
     */
    override fun onReward(reward: AdColonyReward) {
        log.debug(" onReward", mapOf("type" to LogType.AD_NET))
        didRewardVideo = reward.success()
    }

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // Consent is mapped to "1" or "0" from hasConsent. setGDPRRequired is always true, and a
        // fresh options object is sent, so any options given at configure are not carried over.
        val consent = if (newConsent.hasConsent()) "1" else "0"
        AdColony.setAppOptions(
                AdColonyAppOptions()
                        .setGDPRConsentString(consent)
                        .setGDPRRequired(true)
        )
    }

    /**
     * Also used during init to pick this provider's RTB placement config.
     */
    override fun getProviderId(): String {
        return "adcolony"
    }

    private fun isTestModeEnabled(): Boolean {
        return testMode != AdsProviderTestMode.INVALID
    }

    /**
     * Only test modes other than INVALID, NO_FILL and TIMEOUT return the zone ids registered in
     * test-mode init, and only those can be filled. The INVALID branch is not reached through
     * getActualPlacementId, which calls this only when test mode is on.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        return when {
            testMode == AdsProviderTestMode.INVALID -> "X"
            testMode == AdsProviderTestMode.NO_FILL -> "X"
            testMode == AdsProviderTestMode.TIMEOUT -> "X"
            else -> when (adType) {
                AdType.BANNER -> "X"      // Not Implemented
                AdType.INTERSTITIAL -> "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID"
                AdType.REWARDED_VIDEO -> "YOUR_ADCOLONY_REWARDED_ZONE_ID"
            }
        }
    }
}

private const val APP_ID_GUARANTEED_FILL = "YOUR_ADCOLONY_APP_ID"
private const val ZONE_ID_INTERSTITIAL_GUARANTEED_FILL = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID"
private const val ZONE_ID_VIDEO_GUARANTEED_FILL = "YOUR_ADCOLONY_VIDEO_ZONE_ID"

private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
