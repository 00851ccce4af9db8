package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.life360.ads.api.exceptions.AdException
import com.life360.ads.api.rendering.BannerView
import com.life360.ads.api.rendering.listeners.Life360BannerViewListener
import com.life360.ads.rendering.bidding.interfaces.BannerEventHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannerMediationAdapter(private val mediationParams: MediationParams) :
    BaseMediationAdapter<BannerView>(mediationParams) {

    private var bannerListener: Life360BannerViewListener? = null
    private var gamBannerAdapter: GamBannerHolder? = null

    private var internalListener = object : Life360BannerViewListener {
        // Runs the block on the main thread after the pending load job, or directly when there is no scope
        private fun withGamIfPresent(block: () -> Unit) {
            scope?.launch(Dispatchers.Main) {
                // Click and display events wait for handleAd to finish, so the GAM holder is
                // attached and onAdLoaded has been delivered before listeners hear of them.
                loadJob?.join()
                block()
            } ?: block()
        }

        override fun onAdClicked(ad: BannerView?) {
            // allow the next close event to be reported
            closedFlag.set(false)
            withGamIfPresent {
                getAdListener()?.onAdClicked()
                bannerListener?.onAdClicked(ad)
            }
        }

        override fun onAdClosed(ad: BannerView?) {
            // Only the first close is reported; a click or destroy() clears the flag so a later
            // close is reported again.
            if (closedFlag.getAndSet(true)) {
                return
            }
            // Unlike click and display, close is not held back behind the load job.
            getAdListener()?.onAdClosed()
            bannerListener?.onAdClosed(ad)
        }

        override fun onAdDisplayed(ad: BannerView?) {
            withGamIfPresent {
                getAdListener()?.onAdEvent(ad)
                bannerListener?.onAdDisplayed(ad)
            }
        }

        override fun onAdFailed(ad: BannerView?, exception: AdException?) {
            bannerListener?.onAdFailed(ad, exception)
        }

        override fun onAdLoaded(ad: BannerView?) {
            // Cancels any earlier load job and releases the previous GAM holder before the new ad
            // is handled.
            destroy()
            // With no scope, the ad is neither handled nor passed to bannerListener.onAdLoaded.
            loadJob = scope?.launch {
                handleAd(ad)
                withContext(Dispatchers.Main) {
                    bannerListener?.onAdLoaded(ad)
                }
            }
        }

        override fun onLife360AdLoaded(ad: BannerView?) {
            destroy()
            bannerListener?.onLife360AdLoaded(ad)
        }
    }

    override fun findBannerListener() {
        try {
            // The listener from the params wins; otherwise it is read by reflection from the
            // view's BannerViewListener field.
            bannerListener = mediationParams.getListener()
                ?.let { it as? Life360BannerViewListener }
                ?: adViewRef.get()?.let { view ->
                    ReflectionHelper.getFieldValue(
                        view,
                        ReflectionHelper.findFieldByType(view.javaClass, "BannerViewListener")
                    ) as? Life360BannerViewListener
                }
        } catch (e: Exception) {
            reportMissingAd(
                category = LogCategory.MISSING_AD_LISTENER,
                message = "BannerViewListener is Missing from Life360 Prebid",
            )
            e.logError()
        }
    }

    override fun attachListener() {
        // From here on the view reports to internalListener, which forwards to bannerListener.
        adViewRef.get()?.setBannerListener(internalListener)
    }

    /**
     * Reports the reason the ad cannot be analyzed, if there is one.
     * @return true if a reason was reported or the check failed and we should exit early, false to proceed
     */
    private fun reportVerificationFailure(): Boolean = runSafely {
        // A null result from runSafely falls through to true below, so handling stops as if a
        // reason had been reported.
        val skipReason = AdQualityManager.getAnalysisSkipReason()
        skipReason?.let {
            val adEvent = AdBlockEvent(
                AdFormat.BANNER,
                creativeId = mediationParams.getCreativeId().orEmpty(),
                view = adViewRef.get(),
                networkProtocol = AdSdk.NONE,
                bidResponseAdUnitId = null,
                AHListener = ahListener,
                skipReason = it,
            )
            reporter.handleAdFailed(adEvent)
            true
        } ?: false
    } ?: true

    override fun onAdPrepared(ad: Any?) {
    }

    override fun getListener(): Any {
        return internalListener
    }

    /**
     * Extracts the embedded banner object from the loaded ad.
     */
    private fun extractEmbeddedBanner(ad: Any): Any? {
        val eventHandlerField = ReflectionUtils.findInstance(
            BannerEventHandler::class.java, ad, 0
        )
        return eventHandlerField?.let {
            ReflectionHelper.findField(it::class.java, "embeddedBanner")?.run {
                isAccessible = true
                get(it)
            }
        }
    }

    /**
     * Checks whether the loaded ad is not a GAM winner.
     * Returns true unless the winning bid is known to belong to GAM.
     */
    private fun isNonGamWinner(ad: Any?): Boolean {
        if (ad == null) return false
        return runSafely {
            val sdkProtocol = AdQualityManager.getAdSdkProtocols()[AdSdk.PREBID_LIFE360] as AdQualityAdNetworkProtocol?
            val winningSdk =
                sdkProtocol?.getWinningBid(getConfigId(ad as? BannerView).orEmpty(), AdFormat.BANNER, ad)?.adNetwork
            // An unknown winner, from a missing protocol or bid, counts as non-GAM and is rendered
            // directly.
            return@runSafely winningSdk != AdSdk.GAM
        } ?: false
    }

    /**
     * Renders the ad by creating the extra data, reporting, and notifying the ad listener.
     */
    private fun renderAd(ad: BannerView) {

        val extraData = createAdInfo(ad, getConfigId(ad), null)
        // With a single size, both bounds of the config are that size.
        ad.bidResponse?.adUnitConfiguration?.sizes?.let { sizes ->
            extraData.addConfig(
                AdConfig(AdFormat.BANNER, sizes.first(), sizes.last())
            )
        }

        // The response is reported even when the banner format is blocked below.
        reportResponse(
            ad, extraData, "Life360AdsSDK-mibeFenAdapter"
        )
        // A blocked format registers no session and does not notify the ad listener.
        if (isFormatBlocked(adHolder, AdFormat.BANNER)) return

        adHolder?.let { holder ->
            registerSession(holder.getCachedSession())
            getAdListener()?.onAdLoaded(holder.getReferent())
        }
    }

    private fun getConfigId(ad: BannerView?) = ad?.bidResponse?.adUnitConfiguration?.configId

    /**
     * Also records the id as lastCreativeId.
     */
    override fun createAdInfo(view: BannerView, creativeId: String?, excludedData: Any?): MediatorExtraData =
        MediatorExtraData(
            AdSdk.GAM,
            view,
            AdFormat.BANNER,
            creativeId.also { c -> lastCreativeId = c })

    /**
     * Handles an incoming ad - if the winning bid is not from GAM, it is rendered directly.
     * Otherwise, the embedded GAM banner is extracted and passed to [notifyGamLoaded],
     * or the ad is rendered directly when there is none.
     */
    private suspend fun handleAd(ad: Any?) {
        ad ?: return
        // Each load starts from a reset reporter.
        reporter.reset()
        if (reportVerificationFailure()) return
        if (isNonGamWinner(ad)) {
            renderAd(ad as BannerView)
        } else {
            val embeddedBanner = extractEmbeddedBanner(ad)
            if (embeddedBanner != null) {
                notifyGamLoaded(embeddedBanner)
            } else {
                renderAd(ad as BannerView)
            }
        }
    }

    /**
     * Wraps the GAM banner found in [embeddedBanner] in a [GamBannerHolder] on the main thread.
     */
    private suspend fun notifyGamLoaded(embeddedBanner: Any) {
        // If no AdManagerAdView is found, nothing is attached or rendered.
        val gamBanner = ReflectionUtils.findInstance(AdManagerAdView::class.java, embeddedBanner, 0) ?: return
        withContext(Dispatchers.Main) {
            gamBannerAdapter = GamBannerHolder(
                mediationParams.copy(view = gamBanner)
            )
            gamBannerAdapter?.attach(gamBanner)
        }
    }

    override fun onRelease() {
    }

    override fun destroy() {
        super.destroy()
        // reset the close flag
        closedFlag.set(false)

        gamBannerAdapter?.release()
        gamBannerAdapter = null

        // Stops a handleAd still running for an older ad.
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Kotlin runs property initializers in declaration order, so the init block stays last:
     * initialize() then sees closedFlag and loadJob already set.
     */
    private var closedFlag = AtomicBoolean(false)

    private var loadJob: Job? = null

    init {
        initialize()
    }
}
