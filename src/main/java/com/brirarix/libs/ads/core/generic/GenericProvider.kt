/*
 * Turns bid payloads into renderer-backed ads and relays renderer callbacks to callers as RxJava
 * events. cacheBid builds a renderer for an ad type, stores it, and settles the pending cache
 * emitter when loading succeeds or fails. showBid later looks up that renderer, registers show
 * callbacks and forwards them to the stored show emitter. initWithProviderConfig must be
 * subscribed first, because it sets the context that cacheBid and banner shows use. Renderers and
 * emitters are keyed by ad type, so a new cache or show for a type replaces the earlier entry, and
 * the non-bid show and cache methods only report failure.
 */
package com.brirarix.libs.ads.core.generic

import android.content.Context
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.BannerShowBidParameters
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.renderer.Renderer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

class GenericProvider(
        internal val rendererFactory: RendererFactory = RendererFactory()
) : ProviderService, RealTimeBiddingProviderService {

    /**
     * Set only when the initialization Single is subscribed; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    private var initialized = false

    /**
     * Set by the completion callback and read, then reset, by the close callback; one flag is
     * shared by all ad types.
     */
    internal var rewarded = false
    private val log = Logger(GenericProvider::class, LoggingPackage.AD_NET)

    internal var renderers: MutableMap<AdType, Renderer> = mutableMapOf()
    internal val cacheEmitters = mutableMapOf<AdType, SingleEmitter<AdCacheResult>>()
    internal val showEmitters = mutableMapOf<AdType, ObservableEmitter<AdShowEvent>>()

    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            log.debug("Setting GDPR consent to: $value")
        }

    companion object {
        val providerId: String
            get() = "generic"
    }

    override val providerId: String
        get() = Companion.providerId

    override fun initWithProviderConfig(context: Context, adsConfig: AdsConfig, realTimeBiddingLogger: RealTimeBiddingLogger, regulationConsentReader: RegulationConsentReader, sessionService: SessionService): Single<InitializationResult> {
        // Nothing is stored until subscription, because Single.create defers the block.
        return Single.create<InitializationResult> { emitter ->
            this.context = context
            this.initialized = true
            emitter.onSuccess(InitializationResultSuccess())
        }
    }

    private fun isCached(adType: AdType): Boolean {
        // False when cacheBid was never called for this type.
        return renderers[adType]?.hasLoaded() ?: false
    }

    override val version: String
        get() = "11.2.0"

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        return Observable.just(AdShowEvent.viewError("This method should not be called, call showBid instead"))
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.just(AdCacheResultProviderFail("Can't cache with this method"))
    }

    override fun setHasGDPRConsent(status: Boolean) {
        gdprConsent = if (status) { GDPRConsent.GRANTED } else { GDPRConsent.NOT_GRANTED }
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // do nothing
    }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus {
        // Bid-cached ads are reported through cacheBidStatus, so this status is NotReady
        // regardless of renderers.
        return AdsCacheStatus.NotReady
    }

    override fun stopNativeAd(adView: NativeAdView) {
        // do nothing
    }

    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType

        return Observable.create<AdShowEvent> { emitter ->
            val renderer = renderers[adType]

            // Without a prior cacheBid there is no renderer, so the stream emits one view error
            // and completes instead of failing.
            if (renderer == null) {
                emitter.onNext(AdShowEvent.viewError("Cache was not called before show"))
                emitter.onComplete()
                return@create
            }

            // Banners are rendered through their own view instead of the renderer listeners
            if (adType == AdType.BANNER) {
                // The banner view receives the emitter and renderer directly, so no renderer
                // listeners are set on this path.
                showEmitters[AdType.BANNER] = emitter
                // Throws ClassCastException if a banner show arrives without
                // BannerShowBidParameters.
                val bannerParams = parameters as BannerShowBidParameters
                bannerParams.banner.addBannerView(GenericBanner(context, emitter, renderer))
                return@create
            }

            // Each listener looks up the emitter at callback time, so it reaches whichever emitter
            // is stored for this type when the event fires.
            renderer.setOnAdShowStartedListener {
                showEmitters[adType]?.onNext(AdShowEvent.viewStarted())
            }

            renderer.setOnAdShowFailedListener {
                val message = it.localizedMessage ?: "Ad show failed due to unknown cause"
                showEmitters[adType]?.onNext(AdShowEvent.viewError(message))
            }

            renderer.setOnAdClickedListener {
                showEmitters[adType]?.onNext(AdShowEvent.viewClicked())
            }

            renderer.setOnAdCompletedListener {
                rewarded = true
            }

            // For rewarded video, the reward depends on whether completion fired before close:
            // completion then close emits videoRewarded, viewClosed and completes; close alone
            // emits videoNotRewarded first.
            renderer.setOnAdClosedListener {
                if (adType == AdType.REWARDED_VIDEO) {
                    showEmitters[adType]?.onNext(if (rewarded) {
                        AdShowEvent.videoRewarded()
                    } else {
                        AdShowEvent.videoNotRewarded()
                    })
                }

                showEmitters[adType]?.onNext(AdShowEvent.viewClosed())
                showEmitters[adType]?.onComplete()

                // Reset so the next show starts unrewarded.
                rewarded = false
            }

            // Stored before show() so callbacks fired during show() find the emitter.
            showEmitters[adType] = emitter
            renderer.show()
        }
    }

    override fun stopNativeAdBid(adView: NativeAdView) {
        // do nothing
    }

    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {

        return Single.create { emitter: SingleEmitter<AdCacheResult> ->
            val renderer = rendererFactory.create(
                    payload = cacheBidParams.payload,
                    mediaType = Renderer.MediaType.from(cacheBidParams.mediaType, cacheBidParams.adType.toString()),
                    context = context
            )

            // The previous renderer for this type is replaced even if this load later fails;
            // cacheBidStatus then follows this renderer's hasLoaded.
            renderers[cacheBidParams.adType] = renderer

            renderer.setOnAdLoadedListener {
                // Both outcomes call onSuccess, so a load failure arrives as an
                // AdCacheResultProviderFail value, not as an error.
                cacheEmitters[cacheBidParams.adType]?.onSuccess(AdCacheResultSuccess(adsCached))
            }

            renderer.setOnAdLoadFailedListener {
                val message = it.localizedMessage ?: "Cache failed due to unknown cause"
                cacheEmitters[cacheBidParams.adType]?.onSuccess(AdCacheResultProviderFail(message))
            }

            // Registered before load() so a callback fired during load() can settle this emitter.
            cacheEmitters[cacheBidParams.adType] = emitter
            renderer.load()
        }
    }

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus {
        return if (isCached(adType)) {
            // Ready always reports adsCached, which is 1.
            AdsCacheStatus.Ready(adsCached)
        } else {
            AdsCacheStatus.NotReady
        }
    }

    /**
     * Each renderer holds one ad, so success results and Ready status report 1.
     */
    internal val adsCached = 1
}
