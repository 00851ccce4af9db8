/*
 * Adapts the IronSource demand-only SDK to the ad core's ProviderService for interstitial and
 * rewarded video, and answers banner and native requests with failures. Initialization has to come
 * first: it registers this object as both SDK listeners, starts the SDK and stores the context
 * that pause and resume later need. A cache request saves its Single emitter per ad type in
 * currentAds and starts an SDK load, and the SDK's load callbacks on this same object later settle
 * that saved emitter. A show request saves its Observable emitter in showEmitter, and every show
 * callback pushes view events into it, so a show callback can only be handled after show has run.
 */
package com.brirarix.libs.ads.adnets.ironsource

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleListener
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.EnumMap
import java.util.concurrent.TimeUnit

/**
 * 3000 milliseconds, the same span as the 3-second delay that initialization applies to its
 * result.
 */
const val WAIT_BEFORE_NOTIFY_INIT_SUCCESS = 3000L

/**
 * String forms of the is_child_directed metadata flag sent to the SDK.
 */
const val IS_CHILD_DIRECTED_VALUE_FALSE = "false"
const val IS_CHILD_DIRECTED_VALUE_TRUE = "true"

@Keep
class IronsourceProvider : ProviderService, LifecycleListener,
        ISDemandOnlyRewardedVideoListener, ISDemandOnlyInterstitialListener {

    /**
     * Holds one pending cache emitter and its placement per ad type; a new cache call for a type
     * replaces the previous entry, and load callbacks look entries up by type only, ignoring the
     * placementId they receive, so they settle the latest request of that type.
     */
    private val currentAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)

    override val version: String = "7.1.5.1.9.0"
    private var initialized = false

    private var currentRewardLocation: String = ""

    private var currentInterstitialLocation: String = ""

    /**
     * True from the rewarded open callback until the close or show-failure callback; while it is
     * true, rewarded cache requests fail at once instead of loading.
     */
    private var isWatchingVideo = false

    private val log = Logger(IronsourceProvider::class, LoggingPackage.AD_NET)

    /**
     * Set by the reward callback and read then reset by the close callback, which uses it to
     * choose between the rewarded and not-rewarded events.
     */
    private var didRewardVideo: Boolean = false
    /**
     * Assigned on every show subscription; a show callback arriving before any show would read it
     * unassigned and throw UninitializedPropertyAccessException.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private var gdprConsentValue = GDPRConsent.UNKNOWN

    /**
     * Set during initialization; pause and resume check whether it is initialized and cast it to
     * Activity.
     */
    private lateinit var context: Context

    /**
     * The stored value always changes, but the SDK is told only for a definite answer.
     */
    override var gdprConsent: GDPRConsent
        get() = gdprConsentValue
        set(value) {
            gdprConsentValue = value
            log.debug("Setting GDPR consent to: $value")
            // GRANTED maps to true and NOT_GRANTED to false; any other value, such as UNKNOWN,
            // maps to null, so the SDK consent call is skipped.
            when (value) {
                GDPRConsent.GRANTED -> true
                GDPRConsent.NOT_GRANTED -> false
                else -> null
            }?.let { IronSource.setConsent(it) }
        }

    /**
     * The getter returns UNKNOWN no matter what was set, because the status is only forwarded to
     * SDK metadata and not stored here.
     */
    override var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(coppaStatus) {
            setCoppaConfiguration(coppaStatus)
        }

    override val providerId: String
        get() = "ironsource"

    override fun initWithProviderConfig(
            context: Context,
            adsConfig: AdsConfig,
            realTimeBiddingLogger: RealTimeBiddingLogger,
            regulationConsentReader: RegulationConsentReader,
            sessionService: SessionService): Single<InitializationResult> {
        // The result, success or fail, is emitted 3 seconds after the work inside runs, because of
        // the delay operator at the end of the chain.
        return Single.create<InitializationResult> { emitter ->
            log.debug("initWithProviderConfig", mapOf(
                    "type" to LogType.SETUP,
                    "config" to adsConfig.providersConfiguration.ironSourceConfig
            ))

            this.context = context

            // A missing IronSource config or a missing key both become the empty string, so both
            // lead to the missing-app-key result.
            val appKey: String = adsConfig.providersConfiguration.ironSourceConfig?.appKey ?: ""
            if (appKey.isEmpty()) {
                // Fails as a result value rather than an error, before touching the SDK, and
                // leaves initialized false.
                emitter.onSuccess(InitializationResultFail("missing-app-key"))
                return@create
            }

            // Listeners are registered before the SDK starts, so every later demand-only callback
            // reaches this object.
            IronSource.setISDemandOnlyRewardedVideoListener(this)
            IronSource.setISDemandOnlyInterstitialListener(this)

            // The context must be an Activity; any other Context throws ClassCastException inside
            // create, which turns into an error on the Single.
            IronSource.initISDemandOnly(context as Activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO)

            IntegrationHelper.validateIntegration(context)

            // Goes through the gdprConsent setter, so a definite consent from the reader is also
            // passed to the SDK.
            gdprConsent = regulationConsentReader.gdprConsent

            initialized = true
            emitter.onSuccess(InitializationResultSuccess())
        }.delay(3, TimeUnit.SECONDS)
    }

    /**
     * The Single settles later, from a load callback, except for banner, native and
     * rewarded-while-watching requests, which settle immediately.
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create<AdCacheResult> { emitter ->
            log.debug("cache", mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId
            ))
            // The emitter is stored before the type check, so even a banner or native request
            // replaces the saved entry for its own type.
            currentAds[adType] = Pair(emitter, placementId)
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                }
                AdType.INTERSTITIAL -> {
                    // Settled later by onInterstitialAdReady or onInterstitialAdLoadFailed.
                    IronSource.loadISDemandOnlyInterstitial(placementId)
                }
                AdType.REWARDED_VIDEO -> {
                    if (!isWatchingVideo) {
                        IronSource.loadISDemandOnlyRewardedVideo(placementId)
                    } else {
                        emitter.onSuccess(AdCacheResultProviderFail("cannot cache again while watching video"))
                    }
                }
            }
        }
    }

    /**
     * Asks the SDK directly for the given placement instead of reading currentAds; banner and
     * native are always NotReady.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus {
        log.debug("hasCache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId
        ))
        return when (adType) {
            AdType.BANNER, AdType.NATIVE -> false
            AdType.INTERSTITIAL -> {
                IronSource.isISDemandOnlyInterstitialReady(placementId)
            }
            AdType.REWARDED_VIDEO -> IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)
        }.let { if (it) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady }
    }

    /**
     * The emitter is replaced on each subscription, so only the most recent show receives
     * callbacks. For interstitial and rewarded video the stream is completed only by a
     * show-failure callback, while close callbacks emit viewClosed and leave it open.
     */
    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        return Observable.create<AdShowEvent> { emitter ->
            log.debug("show", mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId
            ))
            showEmitter = emitter
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    // Banner and native streams emit one viewError and complete at once.
                    emitter.onNext(AdShowEvent.viewError("BannersNotSupported"))
                    emitter.onComplete()
                }
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    IronSource.showISDemandOnlyInterstitial(placementId)
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    IronSource.showISDemandOnlyRewardedVideo(placementId)
                }
            }
        }
    }

    /**
     * Emits a single viewError event and then completes, without touching the SDK or the given
     * banner.
     */
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError("BannersNotSupported")
        }
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun onActivityStart() {
        super.onActivityStart()
    }

    override fun onActivityStop() {
        super.onActivityStop()
    }

    /**
     * Settles whichever rewarded request is pending, whatever placementId the SDK reports.
     */
    override fun onRewardedVideoAdLoadSuccess(placementId: String) {
        log.debug("onRewardedVideoAdLoadSuccess", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))

        currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
    }

    override fun onRewardedVideoAdLoadFailed(placementId: String, error: IronSourceError) {
        log.debug("onRewardedVideoAdLoadFailed", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to "$error"))

        // A load failure is delivered as a successful emission of a Fail result carrying an
        // IronSourceException, not as an error on the Single.
        currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                AdCacheResultProviderFail("Error code: ${error.errorCode}, message: ${error.errorMessage}",
                        IronSourceException(error, "Error code: ${error.errorCode}, message: ${error.errorMessage}")))
    }

    override fun onRewardedVideoAdShowFailed(placementId: String, error: IronSourceError) {
        log.debug("onRewardedVideoAdShowFailed", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to "$error"))

        // Cleared here so that a failed show does not keep blocking rewarded caching.
        isWatchingVideo = false
        showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayVideo, Error: $error"))
        showEmitter.onComplete()
    }

    override fun onRewardedVideoAdOpened(placementId: String) {
        log.debug("onRewardedVideoAdOpened", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))
        isWatchingVideo = true
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    /**
     * Only records the reward; the matching event is emitted when the video closes.
     */
    override fun onRewardedVideoAdRewarded(placementId: String) {
        log.debug("onRewardedVideoAdRewarded", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))
        didRewardVideo = true
    }

    override fun onRewardedVideoAdClicked(placementId: String) {
        log.debug("onRewardedVideoAdClicked", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onRewardedVideoAdClosed(placementId: String) {
        log.debug("onRewardedVideoAdClosed", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))

        // For example, a reward callback followed by close emits videoRewarded then viewClosed,
        // and a close with no reward callback emits videoNotRewarded then viewClosed.
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        // Both flags are reset so the next rewarded video starts unrewarded and caching is allowed
        // again.
        didRewardVideo = false
        isWatchingVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onActivityResume() {
        log.debug("onActivityResume", mapOf(
                "type" to LogType.AD_NET
        ))

        // A lifecycle event before initialization has stored a context is logged and ignored.
        if (!this::context.isInitialized) {
            log.debug("onActivityResume and context is not initialized", mapOf("type" to LogType.AD_NET))
            return
        }
        IronSource.onResume(context as Activity)
    }

    override fun onActivityPause() {
        log.debug("onActivityPause", mapOf(
                "type" to LogType.AD_NET
        ))

        if (!this::context.isInitialized) {
            log.warning("onActivityPause and context is not initialized", mapOf("type" to LogType.AD_NET))
            return
        }
        IronSource.onPause(context as Activity)
    }

    override fun onInterstitialAdLoadFailed(placementId: String, error: IronSourceError) {
        log.debug("onInterstitialAdLoadFailed", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to "$error"))

        // Reported the same way as a rewarded load failure, as a Fail result carrying the wrapped
        // error.
        currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                AdCacheResultProviderFail("Error code: ${error.errorCode}, message: ${error.errorMessage}",
                        IronSourceException(
                                error,
                                "Error code: ${error.errorCode}, message: ${error.errorMessage}")))
    }

    override fun onInterstitialAdShowFailed(placementId: String, error: IronSourceError) {
        log.debug("onInterstitialAdShowFailed", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to "$error"))

        // Interstitial show failure ends the stream; isWatchingVideo is not touched because it
        // tracks rewarded video only.
        showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayInterstitial, Error: $error"))
        showEmitter.onComplete()
    }

    override fun onInterstitialAdClicked(placementId: String) {
        log.debug("onInterstitialAdClicked", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onInterstitialAdReady(placementId: String) {
        log.debug("onInterstitialAdReady", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))

        // Settles the pending interstitial request, whatever placementId the SDK reports.
        currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
    }

    override fun onInterstitialAdOpened(placementId: String) {
        log.debug("onInterstitialAdOpened", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onInterstitialAdClosed(placementId: String) {
        log.debug("onInterstitialAdClosed", mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId))
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /**
     * Routes through the gdprConsent setter, so the SDK also receives the boolean.
     */
    override fun setHasGDPRConsent(status: Boolean) {
        gdprConsent = if (status) {
            GDPRConsent.GRANTED
        } else {
            GDPRConsent.NOT_GRANTED
        }
    }

    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        // Matching is exact and case-sensitive: only "COPPA" returns true.
        return when (regulationSupport) {
            "COPPA" -> true
            else -> false
        }
    }

    override fun setRegulationStatus(regulation: Regulation, status: Boolean) {
        super.setRegulationStatus(regulation, status)
    }

    private fun setCoppaConfiguration(coppaStatus: CoppaStatus) {
        IronSource.setMetaData("is_child_directed", getChildDirectedValue(coppaStatus))
    }

    /**
     * CHILD_TREATMENT_TRUE gives "true"; every other status, including UNKNOWN, gives "false".
     */
    private fun getChildDirectedValue(coppaStatus: CoppaStatus): String =
            if (coppaStatus == CoppaStatus.CHILD_TREATMENT_TRUE) "true" else "false"

    override fun setUserCantGiveGDPRConsent(status: Boolean) {}

    override fun stopNativeAd(adView: NativeAdView) {}
}
