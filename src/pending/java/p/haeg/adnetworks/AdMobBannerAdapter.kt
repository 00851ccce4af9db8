/*
 * Wraps an AdMob AdView so that the SDK's own AdListener sits in front of the publisher's listener
 * and forwards each callback after its own handling. saveOriginalListener keeps the publisher's
 * listener in adListener, attachListener puts the internal AdMobListener on the view, and release
 * restores the saved one. On load, handleAdLoaded either passes the load straight to the publisher
 * when verification cannot run, or starts paid-event tracking, gathers extra data and runs
 * reportResponse on an executor. Only after that task completes is the publisher's onAdLoaded
 * posted.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener

open class AdMobBannerAdapter(params: AdWrapperParams) : AdWrapper<AdView>(params) {

    /**
     * Created at most once by setupPaidEventTracking, and destroyed and cleared in release, so a
     * later load after release builds a fresh one.
     */
    var loader: PaidEventInterceptor? = null

    /**
     * The publisher's own listener, taken from the view before the internal one replaces it; every
     * forwarded callback goes here, and null means nothing is forwarded.
     */
    var adListener: com.google.android.gms.ads.AdListener? = null

    val listener: com.google.android.gms.ads.AdListener = AdMobListener()

    init {
        setupListeners()
    }

    /**
     * onPublisherAdLoaded runs only when a publisher listener exists, so it stays paired with the
     * forwarded onAdLoaded.
     */
    private fun notifyPublisherLoaded() {
        adListener?.let {
            it.onAdLoaded()
            onPublisherAdLoaded()
        }
    }

    /**
     * Passed as a getter lambda so PaidEventInterceptor can read the view's current paid-event
     * listener without holding the view itself.
     */
    private fun getPaidEventListener(): OnPaidEventListener? {
        return adReference.get().onPaidEventListener
    }

    private fun setPaidEventListener(listener: OnPaidEventListener?) {
        adReference.get().onPaidEventListener = listener
    }

    override fun saveOriginalListener() {
        adListener = adReference.get().adListener
    }

    override fun attachListener() {
        if (adReference != null && adReference.get() != null) {
            adReference.get()?.adListener = listener
        }
    }

    /**
     * The null check makes repeated loads reuse the first interceptor instead of wrapping the
     * paid-event listener again.
     */
    fun setupPaidEventTracking() {
        if (loader != null) {
            return
        }
        loader = PaidEventInterceptor(
            { getPaidEventListener() },
            { setPaidEventListener(it) },
            scope,
            sessionState,
            RevenueReporter(scope, sessionState),
        )
    }

    /**
     * The task result is ignored; posting here means the publisher hears of the load only after
     * reportResponse has finished.
     */
    private fun onTaskCompleted(o: Any?) {
        ClassAvailability.post { notifyPublisherLoaded() }
    }

    /**
     * The interceptor is torn down before the publisher's listener goes back on the view, and both
     * happen before the base class releases the reference.
     */
    override fun release() {
        loader?.destroy()
        loader = null
        if (adReference != null && adReference.get() != null) {
            adReference.get()?.adListener = adListener
        }
        super.release()
    }

    override fun handleAdLoaded(o: Any?) {
        verificationListener?.onVerificationStarted()
        prepareVerification()
        val validationErrorReason = SdkStatus.instance.getNotVerifyReason()
        // If the view is gone but no reason is set, the publisher still gets onAdLoaded but no
        // onAdNotVerified is sent, because the notice is built only from a non-null reason.
        if (adReference == null || adReference.get() == null || validationErrorReason != null) {
            // The ad cannot be verified, so the load goes straight to the publisher
            adListener?.onAdLoaded()
            validationErrorReason?.let { reason ->
                verificationListener?.onAdNotVerified(
                    UnverifiedAdInfo(
                        AdFormat.BANNER,
                        adReference?.get()?.adUnitId ?: "",
                        adReference?.get(),
                        AdSdk.NONE,
                        null,
                        adTag,
                        reason
                    )
                )
            }
            return
        }
        setupPaidEventTracking()
        // This is the mediation adapter's class name when response info exists (possibly null), or
        // the AdMob name when it does not.
        val adNetwork = if (adReference?.get()?.responseInfo != null)
            adReference?.get()?.responseInfo?.mediationAdapterClassName
        else
            AdSdk.ADMOB.getName()
        adReference?.get()?.responseInfo?.let {
            responseId = adReference?.get()?.responseInfo?.responseId
        }
        val params = createExtraData(adReference!!.get()!!, null, null)
        // Size is set only when the view reports one; each missing dimension falls back to 0.
        adReference?.get()?.adSize?.let {
            params.setAdSize(
                AdSizeInfo(
                    AdFormat.BANNER,
                    adReference?.get()?.adSize?.width ?: 0,
                    adReference?.get()?.adSize?.height ?: 0
                )
            )
        }
        AdExecutorProvider.getInstance().execute(AdAsyncTask({ reportResponse(adNetwork, params) }), { onTaskCompleted(it) })
    }

    /**
     * Besides building the data, this records the view's unit id in adUnitId; adapterName and
     * extra are not used here.
     */
    open fun createExtraData(view: AdView, adapterName: String?, extra: Any?): MediatorExtraData {
        val unitId = view.adUnitId
        adUnitId = unitId
        return MediatorExtraData(AdSdk.ADMOB, view, AdFormat.BANNER, unitId)
    }

    private fun reportResponse(adNetwork: String?, params: MediatorExtraData) {
        if (adReference != null && adReference.get() != null) {
            AdMobUtils.applyResponseInfo(adReference?.get()?.responseInfo, params)
            AdMobUtils.applyAdViewInfo(adReference?.get()!!, params, adNetwork)
            applyAdDetails(adReference!!.get()!!, params, adNetwork)
            // A blocked ad stops here, so the event handler never sees the load and the
            // interceptor is not marked loaded.
            if (isBlocked(adResult, AdFormat.BANNER)) {
                return
            }
            applyMediationInfo(adResult.getMediationInfo())
            getEventHandler()?.let {
                it.onAdLoaded(adResult.getAdNetworkView())
                loader?.setAdLoaded(true)
            }
        }
    }

    override fun getTrackingData(): Any? = null
    override fun stopTracking() {}

    inner class AdMobListener : com.google.android.gms.ads.AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            // State is reset before each load is handled, so a refreshed banner starts clean.
            resetState()
            handleAdLoaded(null)
        }

        override fun onAdFailedToLoad(e: com.google.android.gms.ads.LoadAdError) {
            super.onAdFailedToLoad(e)
            adListener?.onAdFailedToLoad(e)
        }

        override fun onAdOpened() {
            super.onAdOpened()
            getEventHandler()?.onAdDisplayed(null)
            adListener?.run {
                onAdOpened()
                onPublisherAdOpened()
            }
        }

        override fun onAdClicked() {
            super.onAdClicked()
            getEventHandler()?.onAdClicked()
            adListener?.onAdClicked()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            adListener?.onAdImpression()
        }

        override fun onAdClosed() {
            super.onAdClosed()
            // Closing is posted rather than handled inline, so the stop, reset and publisher
            // callbacks run later in one posted block.
            ClassAvailability.post { onClosed() }
        }

        private fun onClosed() {
            getEventHandler()?.run { onStop() }
            resetState()
            adListener?.run {
                onAdClosed()
                onPublisherAdClosed()
            }
        }
    }
}
