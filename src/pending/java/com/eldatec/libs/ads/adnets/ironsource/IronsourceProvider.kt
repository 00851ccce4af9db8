/*
 * Adapts the IronSource demand-only SDK to the library's provider interface for interstitial and
 * rewarded video ads, and refuses banners. initWithProviderConfig must run first: it picks the app
 * key and test mode, registers this object as both SDK listeners and starts the SDK. cache and
 * show wrap SDK calls in Rx streams and store their emitters in fields, and the SDK listener
 * callbacks later resolve or feed those stored emitters. In test mode every placement id is
 * swapped for a fixed test placement, because cache, hasCache and show all pass through
 * getActualPlacementId.
 */
package com.eldatec.libs.ads.adnets.ironsource

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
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

private const val APP_ID_GUARANTEED_FILL = "IRONSOURCE_APP_KEY"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "0"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "0"
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"

@Keep
class IronsourceProvider : ProviderService, ISDemandOnlyRewardedVideoListener,
    ISDemandOnlyInterstitialListener, GDPRListener {

    /**
     * Set by initWithProviderConfig and null until then; the activity lifecycle hooks check it
     * before calling the SDK.
     */
    private var context: Context? = null
    /**
     * Set when the SDK reports a reward, then read and cleared when the rewarded video closes.
     */
    private var didRewardVideo = false
    /**
     * True from the moment the rewarded video opens until it closes or fails to show; cache
     * refuses a new rewarded load during that time.
     */
    private var isWatchingVideo = false
    /**
     * Holds the emitter of the most recent show call. Every show-related callback writes to it, so
     * show must have run before any of those callbacks arrive.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Holds the latest cache emitter and resolved placement for each ad type. A new cache call for
     * a type replaces the previous entry, and the load callbacks ignore their placement argument
     * when resolving, so only the newest Single is reached.
     */
    private val currentAds = EnumMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>>(AdType::class.java)
    private var currentRewardLocation = ""
    private var currentInterstitialLocation = ""
    /**
     * INVALID here means test mode is off; initWithProviderConfig replaces this value only when an
     * IronSource config exists.
     */
    private var testMode: AdsProviderTestMode? = AdsProviderTestMode.INVALID
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug(
            LOG__INIT_WITH_PROVIDER_CONFIG, mapOf(
                "type" to LogType.SETUP,
                "config" to adsConfig.providersConfiguration.ironSourceConfig
            )
        )
        this.context = context
        val ironSourceConfig = adsConfig.providersConfiguration.ironSourceConfig
        // With no IronSource config the key becomes empty and testMode keeps its default, so the
        // empty check below throws.
        var appKey = ironSourceConfig?.let {
            testMode = it.testMode
            it.appKey
        } ?: ""
        // Any test mode other than INVALID forces the test app key, whatever key is configured.
        if (this.isTestModeEnabled()) {
            appKey = "IRONSOURCE_TEST_APP_KEY" // test-mode app key
        }
        if(appKey.isEmpty()){
            throw Exception("Ironsource Initialization: AppId cannot be null nor empty")
        }
        IronSource.setISDemandOnlyRewardedVideoListener(this)
        IronSource.setISDemandOnlyInterstitialListener(this)
        // The context must be an Activity or this cast throws ClassCastException. Both listeners
        // are set before this call so the SDK has them from the start.
        IronSource.initISDemandOnly(context as Activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO)
        IntegrationHelper.validateIntegration(context as Activity)
    }

    /**
     * Loads complete later, in onInterstitialAdReady or onInterstitialAdLoadFailed and in
     * onRewardedVideoAdLoadSuccess or onRewardedVideoAdLoadFailed. Those callbacks deliver
     * failures as AdCacheResultProviderFail values through onSuccess, not as Rx errors.
     */
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> =
        Single.create<AdCacheResult> {

            log.debug(
                LOG__CACHE, mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId
                )
            )
            val actualPlacementId = getActualPlacementId(placementId, adType)
            // The emitter is stored before the SDK call so a callback can find it. Banners and the
            // watching-video case are recorded too, but they are resolved immediately below.
            currentAds[adType] = Pair(it, actualPlacementId)
            when (adType) {
                AdType.BANNER -> {
                    it.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                }
                AdType.INTERSTITIAL -> IronSource.loadISDemandOnlyInterstitial(actualPlacementId)
                AdType.REWARDED_VIDEO -> {
                    // For example, calling cache for rewarded video between
                    // onRewardedVideoAdOpened and the close resolves at once with a provider fail
                    // instead of loading.
                    if (!isWatchingVideo) {
                        IronSource.loadISDemandOnlyRewardedVideo(actualPlacementId)
                    } else {
                        it.onSuccess(AdCacheResultProviderFail("cannot cache again while watching video"))
                    }
                }
            }
        }

    /**
     * Asks the SDK directly rather than tracking callback results; banners always report false.
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug(
            LOG__HAS_CACHE, mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId
            )
        )
        val actualPlacementId = getActualPlacementId(placementId, adType)
        return when (adType) {
            AdType.BANNER -> false
            AdType.INTERSTITIAL -> IronSource.isISDemandOnlyInterstitialReady(
                actualPlacementId
            )
            AdType.REWARDED_VIDEO -> IronSource.isISDemandOnlyRewardedVideoAvailable(
                actualPlacementId
            )
        }
    }

    /**
     * Each subscription replaces showEmitter, so callbacks stop reaching an earlier show stream
     * once a new one subscribes. The location is kept per ad type before the SDK show call.
     */
    override fun show(adType: AdType, placementId: String, location: String) =
        Observable.create<AdShowEvent> {
            log.debug(LOG__SHOW, mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            showEmitter = it
            val actualPlacementId = getActualPlacementId(placementId, adType)
            when (adType) {
                // Banners have their own path through showBanner, so this stream only reports an
                // error.
                AdType.BANNER -> it.onNext(AdShowEvent.viewError())
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    IronSource.showISDemandOnlyInterstitial(actualPlacementId)
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    IronSource.showISDemandOnlyRewardedVideo(actualPlacementId)
                }
            }
        }


    /**
     * Subscribers get a single viewError, after which the stream completes.
     */
    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> =
        Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError()
        }

    override fun getProviderId(): String {
        return PROVIDER_ID
    }

    /**
     * In test mode the given id is ignored, and a test placement chosen by ad type is used
     * instead.
     */
    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) {
            getTestPlacementFor(adType)
        } else {
            placementId
        }
    }

    // RV Listener

    override fun onRewardedVideoAdClosed(placementId: String) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_CLOSED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId
            )
        )
        // Reports the reward outcome before viewClosed, then clears both flags so the next video
        // starts fresh.
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        didRewardVideo = false
        isWatchingVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onRewardedVideoAdLoadFailed(placementId: String, error: IronSourceError) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_LOAD_FAILED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to error.toString()
            )
        )
        // Resolves only the emitter of the most recent rewarded cache call; with none stored the
        // failure is only logged. The message here is the error's toString, while interstitial
        // failures use its errorMessage.
        currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
            AdCacheResultProviderFail(
                error.toString(),
                IronSourceException(
                    error,
                    error.toString()
                )
            )
        )
    }

    override fun onRewardedVideoAdClicked(placementId: String) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_CLICKED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId
            )
        )
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onRewardedVideoAdRewarded(placementId: String) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_REWARDED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId
            )
        )
        // Only records the reward; the rewarded event itself is emitted on close.
        didRewardVideo = true
    }

    override fun onRewardedVideoAdLoadSuccess(placementId: String) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_LOAD_SUCCESS, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId
            )
        )
        // A callback that arrives after this emitter has already resolved has no effect, since an
        // Rx Single delivers only one result.
        currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
    }

    override fun onRewardedVideoAdOpened(placementId: String) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_OPENED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId
            )
        )
        // Marks the video as playing, so cache refuses another rewarded load until the close or a
        // show failure.
        isWatchingVideo = true
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onRewardedVideoAdShowFailed(placementId: String, error: IronSourceError) {
        log.debug(
            LOG__ON_REWARDED_VIDEO_AD_SHOW_FAILED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to error.toString()
            )
        )
        // Resetting the flag lets rewarded caching resume after a failed show.
        isWatchingVideo = false
        showEmitter.onNext(AdShowEvent.viewError())
    }

    // Interstitial Listener

    override fun onInterstitialAdLoadFailed(placementId: String, error: IronSourceError) {
        log.debug(
            LOG__ON_INTERSTITIAL_AD_LOAD_FAILED, mapOf(
                "type" to LogType.AD_NET,
                "placement" to placementId,
                "error" to error.toString()
            )
        )
        currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(
            AdCacheResultProviderFail(
                error.errorMessage,
                IronSourceException(
                    error,
                    error.errorMessage
                )
            )
        )
    }

    override fun onInterstitialAdClosed(placementId: String) {
        log.debug(LOG__ON_INTERSTITIAL_AD_CLOSED, mapOf("type" to LogType.AD_NET, "placement" to placementId))
        // Unlike rewarded video, an interstitial close emits only viewClosed, with no reward
        // event.
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onInterstitialAdShowFailed(placementId: String, error: IronSourceError) {
        log.debug(LOG__ON_INTERSTITIAL_AD_SHOW_FAILED, mapOf("type" to LogType.AD_NET, "placement" to placementId, "error" to error.toString()))
        showEmitter.onNext(AdShowEvent.viewError())
    }

    override fun onInterstitialAdClicked(placementId: String) {
        log.debug(LOG__ON_INTERSTITIAL_AD_CLICKED, mapOf("type" to LogType.AD_NET, "placement" to placementId))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onInterstitialAdReady(placementId: String) {
        log.debug(LOG__ON_INTERSTITIAL_AD_READY, mapOf("type" to LogType.AD_NET, "placement" to placementId))
        // Resolves the newest interstitial cache Single; the placement argument is not checked
        // against the stored one.
        currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
    }

    override fun onInterstitialAdOpened(placementId: String) {
        log.debug(LOG__ON_INTERSTITIAL_AD_OPENED, mapOf("type" to LogType.AD_NET, "placement" to placementId))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onActivityResume() {
        log.debug(LOG__ON_ACTIVITY_RESUME, mapOf("type" to LogType.AD_NET))
        context?.let {
            // Runs only after initWithProviderConfig has set the context; otherwise the SDK call
            // is skipped and the case is logged.
            IronSource.onResume(context as Activity)
        } ?: log.debug(LOG__ON_ACTIVITY_RESUME_CONTEXT_NOT_INITIALIZED, mapOf("type" to LogType.AD_NET))
    }

    override fun onActivityPause() {
        log.debug(LOG__ON_ACTIVITY_PAUSE, mapOf("type" to LogType.AD_NET))
        context?.let {
            IronSource.onPause(context as Activity)
        } ?: log.warning(LOG__ON_ACTIVITY_PAUSE_CONTEXT_NOT_INITIALIZED, mapOf("type" to LogType.AD_NET))
    }

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // NOT_APPLICABLE leaves the SDK consent unchanged; GRANTED sends true and any other status
        // sends false.
        if (newConsent != GDPRConsentStatus.NOT_APPLICABLE) {
            IronSource.setConsent(newConsent == GDPRConsentStatus.GRANTED)
        }
    }

    /**
     * Test mode is on for every value except INVALID, and stays off when no config has set it.
     */
    private fun isTestModeEnabled() = testMode != AdsProviderTestMode.INVALID

    /**
     * Chooses by test mode first: NO_FILL and TIMEOUT both return the no-fill placement. Any other
     * enabled mode returns the success placement for interstitial and rewarded video and the
     * no-fill placement for banners.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        if (testMode == AdsProviderTestMode.INVALID) {
            return PLACEMENT_ALWAYS_INVALID
        }
        if (testMode == AdsProviderTestMode.NO_FILL) {
            return PLACEMENT_ALWAYS_NOFILL
        }
        if (testMode == AdsProviderTestMode.TIMEOUT) {
            return PLACEMENT_ALWAYS_NOFILL
        }
        return when (adType) {
            AdType.BANNER -> PLACEMENT_ALWAYS_NOFILL
            AdType.INTERSTITIAL -> PLACEMENT_ALWAYS_SUCCESS
            AdType.REWARDED_VIDEO -> PLACEMENT_ALWAYS_SUCCESS
        }
    }

    /**
     * PROVIDER_ID is what getProviderId returns; the remaining constants are test placements and
     * log message keys.
     */
    companion object {
        const val PROVIDER_ID = "ironsource"
        private const val PLACEMENT_ALWAYS_INVALID = "X"
        private const val PLACEMENT_ALWAYS_NOFILL = "X"
        private const val PLACEMENT_ALWAYS_SUCCESS = "0"
        private const val LOG__INIT_WITH_PROVIDER_CONFIG = "initWithProviderConfig"
        private const val LOG__CACHE = "cache"
        private const val LOG__HAS_CACHE = "hasCache"
        private const val LOG__SHOW = "show"
        private const val LOG__ON_REWARDED_VIDEO_AD_CLOSED = "onRewardedVideoAdClosed"
        private const val LOG__ON_REWARDED_VIDEO_AD_LOAD_FAILED = "onRewardedVideoAdLoadFailed"
        private const val LOG__ON_REWARDED_VIDEO_AD_CLICKED = "onRewardedVideoAdClicked"
        private const val LOG__ON_REWARDED_VIDEO_AD_REWARDED = "onRewardedVideoAdRewarded"
        private const val LOG__ON_REWARDED_VIDEO_AD_LOAD_SUCCESS = "onRewardedVideoAdLoadSuccess"
        private const val LOG__ON_REWARDED_VIDEO_AD_OPENED = "onRewardedVideoAdOpened"
        private const val LOG__ON_REWARDED_VIDEO_AD_SHOW_FAILED = "onRewardedVideoAdShowFailed"
        private const val LOG__ON_INTERSTITIAL_AD_LOAD_FAILED = "onInterstitialAdLoadFailed"
        private const val LOG__ON_INTERSTITIAL_AD_CLOSED = "onInterstitialAdClosed"
        private const val LOG__ON_INTERSTITIAL_AD_SHOW_FAILED = "onInterstitialAdShowFailed"
        private const val LOG__ON_INTERSTITIAL_AD_CLICKED = "onInterstitialAdClicked"
        private const val LOG__ON_INTERSTITIAL_AD_READY = "onInterstitialAdReady"
        private const val LOG__ON_INTERSTITIAL_AD_OPENED = "onInterstitialAdOpened"
        private const val LOG__ON_ACTIVITY_RESUME = "onActivityResume"
        private const val LOG__ON_ACTIVITY_PAUSE = "onActivityPause"
        private const val LOG__ON_ACTIVITY_PAUSE_CONTEXT_NOT_INITIALIZED = "onActivityPause and context is not initialized"
        private const val LOG__ON_ACTIVITY_RESUME_CONTEXT_NOT_INITIALIZED = "onActivityResume and context is not initialized\""
    }
}
