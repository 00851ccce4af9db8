/*
 * Wraps a Google Mobile Ads AdView so its callbacks pass through an internal bridge listener
 * before they reach the publisher's own listener. cacheAdListener saves the view's existing
 * listener, attachListener swaps in the bridge, and release puts the saved listener back. When the
 * view reports a load, the bridge resets state and calls showAd, which either binds the adapter or
 * forwards the load straight away. Binding builds an AdInfo and runs handleResponse on an
 * executor, then posts the publisher's onAdLoaded to the UI thread. A tracker created on demand
 * reads and replaces the view's paid-event listener.
 */
package p.haeg.banner

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener

open class AdMobBannerWrapper(adapterParams: AdAdapterParams) : BaseAdAdapter<AdView>(adapterParams) {
    /**
     * Every AdView callback is routed through this bridge back into the wrapper.
     */
    val innerListener: AdListener = AdListenerBridge(this)
    /**
     * Holds the publisher's listener, captured by cacheAdListener; forwarded callbacks are skipped
     * when it is null.
     */
    var adListener: AdListener? = null
    var tracker: AdEventTracker? = null

    init {
        this.setup()
    }

    /**
     * Read from the view on every access, so the tracker sees whichever paid-event listener the
     * view holds at that moment.
     */
    private val paidEventListener: OnPaidEventListener?
        get() = adRef.get().onPaidEventListener

    /**
     * Must run before attachListener, because calling it afterwards would cache the bridge, and
     * release would then restore the bridge.
     */
    override fun cacheAdListener() {
        adListener = adRef.get().adListener
    }


    override fun attachListener() {
        if (adRef != null && adRef.get() != null) {
            adRef.get().adListener = innerListener
        }
    }

    /**
     * The saved listener goes back on the view before base cleanup, so the view stops calling the
     * bridge once released.
     */
    override fun release() {
        tracker?.let {
            it.release()
            tracker = null
        }
        if (adRef != null && adRef.get() != null) {
            adRef.get().adListener = adListener
        }
        super.release()
    }

    private fun bindAdapter() {
        initTracker()
        // Without responseInfo the name falls back to "ADMOB". With a responseInfo whose adapter
        // class name is null, the result stays null.
        val adapterClassName = if (adRef.get().responseInfo != null) adRef.get().responseInfo?.mediationAdapterClassName else AdSdk.ADMOB.name
        if (adRef.get().responseInfo != null) {
            responseId = adRef.get().responseInfo?.responseId
        }
        val bannerInfo = createAdData(adRef.get(), null, null)
        // Dimensions are set only when the view has a size, for example a 320 by 50 banner gives
        // width 320 and height 50.
        if (adRef.get().adSize != null) bannerInfo.setDimensions(
            AdDimensions(
                AdFormat.BANNER,
                adRef.get().adSize!!.width,
                adRef.get().adSize!!.height
            )
        )
        // handleResponse runs on the executor, and its outcome is passed to postEvent, which moves
        // back to the UI thread.
        AdExecutor.get().execute(AdTask({ handleResponse(bannerInfo, adapterClassName) }), {
            postEvent(it)
        })
    }

    /**
     * Verification starts before the reason is read. A verified, live view defers the publisher's
     * onAdLoaded until handleResponse finishes. Otherwise the publisher is told at once, and a
     * non-null reason is also reported as a failure, with an empty ad unit id if the view is gone.
     */
    override fun showAd(wrapper: Any?) {
        hbAdapterListener?.onAdLoaded()
        startVerification()
        val notVerifyReason: DirectMediationAdNotVerifyReason? = AdVerifierState.instance.notVerifyReason()
        if (adRef != null && adRef.get() != null && notVerifyReason == null) {
            bindAdapter()
            return
        }
        adListener?.onAdLoaded()
        if (notVerifyReason != null) {
            hbAdapterListener?.onFailure(
                AdFailureInfo(
                    AdFormat.BANNER,
                    if (adRef != null && adRef.get() != null) adRef.get().adUnitId else "",
                    adRef?.get(),
                    AdSdk.NONE,
                    null,
                    adDimensions,
                    notVerifyReason
                )
            )
        }
    }

    /**
     * Only the view is read here, and its ad unit id is also stored in adUnitId.
     */
    fun createAdData(view: AdView, adapterName: String?, impressionData: Any?): AdInfo {
        adUnitId = view.adUnitId
        return AdInfo(AdSdk.ADMOB, view, AdFormat.BANNER, adUnitId)
    }

    private fun handleResponse(adInfo: AdInfo, adapterClassName: String?) {
        // Returns early if the view was cleared between scheduling and execution.
        if (adRef == null || adRef.get() == null) return
        AdResponseUtils.applyResponseInfo(adRef.get().responseInfo, adInfo)
        AdResponseUtils.applyAdView(adRef.get(), adInfo, adapterClassName)
        bindAdView(adRef.get(), adInfo, adapterClassName)
        // A blocked banner gets neither a result notification nor a loaded callback, and the
        // tracker is marked loaded only when listener is set.
        if (isBlocked(this.adInfo, AdFormat.BANNER)) {
            return
        }
        notifyResult(this.adInfo.adData)
        if (listener != null) {
            listener?.onAdLoaded(this.adInfo.adView)
            tracker?.setLoaded(true)
        }
    }


    override fun onCleared() {
    }

    override fun getPendingData(): Any? = null

    fun initTracker() {
        // Repeated loads keep the single existing tracker, which receives a getter and setter for
        // the paid-event listener rather than the view.
        if (this.tracker != null) {
            return
        }
        this.tracker = AdEventTracker(
            { paidEventListener },
            { setPaidEventListener(it) },
            scope,
            logger,
            EventDispatcher(scope, logger)
        )
    }

    private fun setPaidEventListener(onPaidEventListener: OnPaidEventListener) {
        adRef.get().onPaidEventListener = onPaidEventListener
    }

    // Called once the response was processed; the publisher's listener is notified on the UI thread.
    private fun postEvent(result: Any?) {
        AdThreadHelper.runOnUiThread { notifyAdLoaded() }
    }

    private fun notifyAdLoaded() {
        // onAdLoadedDispatched fires only when a publisher listener exists.
        adListener?.let { inner ->
            inner.onAdLoaded()
            onAdLoadedDispatched()
        }
    }

    class AdListenerBridge(private val wrapper: AdMobBannerWrapper) : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            wrapper.listener?.onAdClicked()
            wrapper.adListener?.onAdClicked()
        }

        /**
         * The reset happens before the publisher's onAdClosed, and notifyAdClosed requires a
         * publisher listener.
         */
        override fun onAdClosed() {
            super.onAdClosed()
            AdThreadHelper.runOnUiThread {
                wrapper.listener?.onStop()
                wrapper.resetState()
                wrapper.adListener?.let { inner ->
                    inner.onAdClosed()
                    wrapper.notifyAdClosed()
                }
            }
        }

        /**
         * Failures reach only the publisher's listener, not the wrapper's listener.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            wrapper.adListener?.onAdFailedToLoad(loadAdError)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            wrapper.adListener?.onAdImpression()
        }

        /**
         * The publisher isn't told here, because showAd decides when onAdLoaded reaches it.
         */
        override fun onAdLoaded() {
            super.onAdLoaded()
            wrapper.resetState()
            wrapper.showAd(null)
        }

        override fun onAdOpened() {
            super.onAdOpened()
            wrapper.listener?.onAdOpened(null)
            wrapper.adListener?.let { inner ->
                inner.onAdOpened()
                wrapper.notifyAdOpened()
            }
        }
    }
}
