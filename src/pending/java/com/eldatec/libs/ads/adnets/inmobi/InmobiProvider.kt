/*
 * Connects the InMobi SDK to the library's waterfall, real-time-bidding and GDPR provider
 * interfaces. initWithProviderConfig starts the SDK asynchronously. Cache requests that arrive
 * before the SDK finishes starting get an immediate failure and are queued, then replayed once
 * start-up completes. Waterfall ads keep one listener per resolved placement id, and RTB ads keep
 * one listener per ad type; the show and hasCache methods look these listeners up. When test mode
 * is on, the account and placement ids are swapped for fixed test ids before any SDK call.
 */
package com.eldatec.libs.ads.adnets.inmobi

import android.content.Context

import androidx.annotation.Keep

import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData
import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.hasConsent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Observable
import io.reactivex.Single

import org.json.JSONObject

/**
 * Account id passed to InMobiSdk.init in place of the configured one whenever test mode is on.
 */
private const val ACCOUNT_ID_GUARANTEED_FILL = "YOUR_INMOBI_TEST_ACCOUNT_ID"

/**
 * Placement returned for the INVALID and NO_FILL test modes; TIMEOUT_PLACEMENT below is returned
 * for TIMEOUT.
 */
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"

/**
 * Guaranteed-fill placements, chosen by ad type for any test mode other than INVALID, NO_FILL or
 * TIMEOUT.
 */
private const val BANNER_GUARANTEED_FILL_PLACEMENT = "1555297552619"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "1602533885567"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "1603167415879"

/**
 * Replaces the configured RTB interstitial placement during init when test mode is on.
 */
private const val RTB_INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "1604073719712"
private const val RTB_REWARDED_VIDEO_GUARANTEED_FILL_PLACEMENT = "1601475745363"

@Keep
class InmobiProvider() : ProviderService, RealTimeBiddingProviderService, GDPRListener {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * Assigned in initWithProviderConfig. Reading it earlier, as showBanner does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Keyed by the resolved placement id. A later cache for the same id replaces the earlier
     * listener, and in test mode every placement of one ad type shares a single key.
     */
    private val interstitialListeners = mutableMapOf<String, InmobiInterstitialListener>()
    /**
     * At most one listener per ad type, created only for INTERSTITIAL when the SDK finishes
     * starting.
     */
    private val interstitialRTBListeners = mutableMapOf<AdType, InmobiInterstitialListener>()

    /**
     * INVALID means test mode is off; any other value makes every placement and the account id
     * come from the test constants.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

    //INIT
    private var initialized: Boolean = false
    /**
     * Stores the caller's original placement id, not the resolved one, so the replayed cache call
     * resolves it again.
     */
    private var preInitCacheRequests: ArrayList<Pair<AdType, String>> = arrayListOf()


    /**
     * Reads the InMobi config, applies the test-mode overrides, checks the app id and then starts
     * the SDK. The rest of the setup happens in the completion callback, not before this method
     * returns.
     */
    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig", params = mapOf(
            "type" to LogType.SETUP,
            "config" to adsConfig.providersConfiguration.inmobiConfig
        ))
        this.context = context
        // Both ids stay empty when inmobiConfig is null. Without test mode, that empty app id then
        // triggers the exception below.
        var appId: String = ""
        var rtbInterstitialId: String = ""
        adsConfig.providersConfiguration.inmobiConfig?.let {
            this.testMode = it.testMode
            appId = it.accountId
            rtbInterstitialId = it.interstitialPlacement
        }

        // Must follow the let block, because testMode is only read from the config there.
        if (isTestModeEnabled()) {
            appId = ACCOUNT_ID_GUARANTEED_FILL
            rtbInterstitialId = RTB_INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
        }

        // For example, a config with accountId "" and testMode INVALID throws here, before
        // InMobiSdk.init is reached.
        if (appId.isEmpty()) {
            throw Exception("InMobi Initialization: AppId cannot be null nor empty")
        }

        // The completion callback takes an error argument, but it sets initialized to true
        // whatever error is passed.
        InMobiSdk.init(context, appId, JSONObject(),
            object: SdkInitializationListener {
                override fun onInitializationComplete(error: Error?) {
                    log.debug("init completed", params = mapOf(
                        "type" to LogType.AD_NET
                    ))
                    InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)
                    initialized = true
                    // If this condition is false, interstitialRTBListeners stays empty.
                    // getProviderData then returns null, hasBidCache returns false and showBid
                    // emits a view error.
                    if (adsConfig.isRtbEnabled && rtbInterstitialId.isNotEmpty()) {
                        createRTBListener(rtbInterstitialId, AdType.INTERSTITIAL, realTimeBiddingLogger)
                    }
                    // Each queued request goes back through cache, now past the initialized check,
                    // so its listener lands in interstitialListeners. The Single is subscribed
                    // with no observer, so its result is dropped; map is used only for this side
                    // effect.
                    preInitCacheRequests.map { cache(it.first, it.second).subscribe() }
                }
            }
        )
        // Runs right after init is requested, before completion; the callback sets the same level
        // again.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)

    }

    private fun createRTBListener(placementId : String, adType: AdType, realTimeBiddingLogger: RealTimeBiddingLogger) {
        this.interstitialRTBListeners[adType] = InmobiInterstitialListener.createForRTB(context, adType, placementId, realTimeBiddingLogger)
    }

    /**
     * Single.create defers the work until subscription and runs it again on each subscription.
     * Before initialization, the request is queued and fails at once. Banners always fail. Any
     * other type gets a new waterfall listener that completes the Single through load.
     */
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        return Single.create<AdCacheResult> { em ->
            log.debug("cache", params = mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId
            ))
            val actualPlacementId = getActualPlacementId(placementId, adType)
            if (!initialized) {
                preInitCacheRequests.add(Pair(adType, placementId))
                em.onSuccess(AdCacheResultProviderFail("inmobi is not yet initialized"))
            } else {
                when (adType) {
                    AdType.BANNER -> {
                        em.onSuccess(AdCacheResultProviderFail("cannot cache banners"))
                    }
                    else -> {
                        val interstitialListener =
                            InmobiInterstitialListener.createForWaterfall(
                                context,
                                adType,
                                actualPlacementId
                            )
                        // Stored before load, so hasCache and show can find the listener while the
                        // load is still in flight.
                        this.interstitialListeners[actualPlacementId] = interstitialListener
                        interstitialListener.load(em)
                    }
                }
            }
            Unit
        }
    }

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", params = mapOf(
            "type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId
        ))
        val actualPlacementId = getActualPlacementId(placementId, adType)
        return when (adType) {
            // Banners are never cached, because showBanner builds the view directly, so they are
            // always reported as ready.
            AdType.BANNER -> true
            else -> this.interstitialListeners[actualPlacementId]?.hasCache() ?: false
        }
    }

    override fun show(
        adType: AdType,
        placementId: String,
        location: String
    ): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            log.debug("show", params = mapOf(
                "type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId
            ))
            // If no listener exists for this placement, the Observable ends with a view error.
            val actualPlacementId = getActualPlacementId(placementId, adType)
            when (adType) {
                AdType.BANNER -> { emitter.onNext(AdShowEvent.viewError()) }
                else -> {
                    val listener = interstitialListeners[actualPlacementId]
                    // A found listener takes over the emitter and sends the later show events
                    // itself.
                    if (listener != null) listener.show(emitter) else { emitter.onNext(AdShowEvent.viewError()); emitter.onComplete() }
                }
            }
        }
    }

    override fun showBanner(
        placementId: String,
        location: String,
        container: BannerContainer
    ): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            log.debug("showBanner", params = mapOf(
                "type" to LogType.AD_NET, "placementId" to placementId
            ))
            val actualPlacementId = getActualPlacementId(placementId, AdType.BANNER)
            // A numeric id such as "1555297552619" becomes 1555297552619L; any id that is not
            // numeric becomes 0.
            val placement = actualPlacementId.toLongOrNull() ?: 0L
            // The banner view receives the emitter and reports its own show events through it.
            container.addBannerView(InmobiBanner(this.context, placement, emitter))
        }
    }

    /**
     * Returns null when no RTB listener exists for the type, which is every type but INTERSTITIAL.
     */
    override fun getProviderData(adType: AdType): BidRequestProviderData? {
        return this.interstitialRTBListeners[adType]?.providerData
    }

    /**
     * Loads into the single RTB listener created at init, instead of creating a new listener for
     * each bid.
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        return Single.create<AdCacheResult> { em ->
            log.debug("cacheBid", params = mapOf(
                "type" to LogType.AD_NET, "cacheBidParams" to cacheBidParams
            ))
            when (cacheBidParams.adType) {
                AdType.BANNER -> { em.onSuccess(AdCacheResultProviderFail("cannot cache banners")) }
                else -> {
                    this.interstitialRTBListeners[cacheBidParams.adType]?.load(em)
                }
            }
            Unit
        }
    }

    override fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache", params = mapOf(
            "type" to LogType.AD_NET, "adType" to adType
        ))
        return this.interstitialRTBListeners[adType]?.hasCache() ?: false
    }

    /**
     * Mirrors show, but looks the listener up by ad type in the RTB map.
     */
    override fun showBid(adType: AdType, location: String): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            log.debug("showBid", params = mapOf(
                "type" to LogType.AD_NET, "adType" to adType
            ))
            when (adType) {
                AdType.BANNER -> { emitter.onNext(AdShowEvent.viewError()) }
                else -> {
                    val listener = this.interstitialRTBListeners[adType]
                    if (listener != null) listener.show(emitter) else { emitter.onNext(AdShowEvent.viewError()); emitter.onComplete() }
                }
            }
        }
    }


    override fun showBannerBid(
        location: String,
        bannerContainer: BannerContainer
    ): Observable<AdShowEvent> {
        // Always emits one view error event, whatever location and container are passed.
        return Observable.fromCallable {
            // RTB banners are not supported
            log.warning("rtb banners not implemented", params = mapOf(
                "type" to LogType.AD_NET
            ))
            AdShowEvent.viewError()
        }
    }

    /**
     * For example, in NO_FILL test mode, a placement "abc" resolves to NO_FILL_PLACEMENT; with
     * test mode off, "abc" is returned unchanged.
     */
    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) getTestPlacementFor(adType) else placementId
    }

    private fun isTestModeEnabled(): Boolean {
        return this.testMode != AdsProviderTestMode.INVALID
    }

    private fun getTestPlacementFor(adType: AdType): String {
        return when {
            testMode == AdsProviderTestMode.INVALID -> NO_FILL_PLACEMENT
            testMode == AdsProviderTestMode.NO_FILL -> NO_FILL_PLACEMENT
            testMode == AdsProviderTestMode.TIMEOUT -> TIMEOUT_PLACEMENT
            else -> when (adType) {
                AdType.INTERSTITIAL ->
                    INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
                AdType.REWARDED_VIDEO -> {
                    VIDEO_GUARANTEED_FILL_PLACEMENT
                }
                AdType.BANNER -> BANNER_GUARANTEED_FILL_PLACEMENT
            }
        }
    }

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        val consentObject = JSONObject()
        consentObject.put("gdpr_consent_available", newConsent.hasConsent())
        // NOT_APPLICABLE sends gdpr "0", and every other status sends "1". The availability flag
        // comes from hasConsent.
        consentObject.put("gdpr", if (newConsent == GDPRConsentStatus.NOT_APPLICABLE) "0" else "1")
        InMobiSdk.updateGDPRConsent(consentObject)
    }

    override fun getProviderId(): String {
        // Fixed id string that identifies this provider to the rest of the library.
        return "inmobi"
    }
}
