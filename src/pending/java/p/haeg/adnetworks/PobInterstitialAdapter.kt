/*
 * Wraps a PubMatic OpenWrap interstitial in an internal listener that forwards each callback to
 * the publisher's own listener while driving this SDK's analysis and ad callbacks. When an ad is
 * received there are three paths. A non-null verifier reason reports the ad as failed. A won bid
 * registers the ad in a coroutine before notifying the publisher on Main. A lost bid hands the GAM
 * interstitial, found by reflection, to a GamInterstitialHandler through a
 * GamInterstitialAdWrapper. adOpened records whether the current ad was shown and gates both close
 * handling and the close report for blocked ads; release clears it.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBAdEventListener
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class PobInterstitialAdapter(private val mediationParams: MediationParams) :
    BaseInterstitialAdapter<POBInterstitial>(mediationParams) {

    private lateinit var internalAdListener: POBInterstitialListener
    private var externalListener: POBInterstitialListener? = null
    private var adLoader: GamInterstitialAdWrapper? = null
    /**
     * Set in onAdOpened and cleared in release, which runs on each new onAdReceived, so it always
     * refers to the latest ad.
     */
    private val adOpened = AtomicBoolean(false)

    init {
        initState()
        // Null when the publisher's listener is not a POBInterstitialListener, in which case every
        // forwarding call below is skipped.
        externalListener = mediationParams.listener as? POBInterstitialListener
        // Created before setupBase so getInternalAdListener returns an initialized listener if the
        // base setup asks for it.
        createInternalListener()
        setupBase()
    }

    private fun createInternalListener() {
        internalAdListener = InternalListener()
    }

    override fun getInternalAdListener(): POBInterstitialListener {
        return internalAdListener
    }

    override fun release() {
        adOpened.set(false)
        adLoader?.destroy()
        adLoader = null
        super.release()
    }

    override fun onAdBlocked(adBlockReasons: Array<out AdBlockReason>?) {
        super.onAdBlocked(adBlockReasons)
        // A blocked ad that was never opened is reported as closed to the publisher's event listener
        if (!adOpened.get() && !AdBlockReasonChecker.check(adBlockReasons)) {
            // The class check runs before the reflective lookup so that it is skipped when the
            // PubMatic event-listener class is absent at runtime.
            if (ClassAvailability.isClassAvailable("com.pubmatic.sdk.openwrap.core.POBAdEventListener")) {
                val pobBaseEventListener = ReflectionUtils.findField<POBAdEventListener>(
                    POBAdEventListener::class.java,
                    contextRef.get(),
                    1
                )
                // No call is made when no POBAdEventListener field is found on the context object.
                pobBaseEventListener?.onAdClosed()
            }
        }
    }

    override fun onResume() {}
    override fun onPause() {}

    override fun reset() {
        super.reset()
        initState()
    }

    override fun onCleanup() {}

    private fun initState() {}

    override fun buildAdInfo(
        view: POBInterstitial,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        val adRequest = view.adRequest
        val adUnitId = adRequest?.adUnitId
        // Stored for later use; null when the ad has no request.
        adUnitIdRef = adUnitId
        return MediatorExtraData(
            mediatorSdk = AdSdk.GAM,
            mediatorSdkAdView = view,
            adFormat = AdFormat.INTERSTITIAL,
            adUnitID = adUnitId,
        )
    }

    inner class InternalListener : POBInterstitialListener() {

        override fun onAdReceived(ad: POBInterstitial) {
            // Releasing first drops the previous ad's GAM wrapper and open flag so the new ad
            // starts from a cleared state.
            release()
            // A non-null reason means the ad is still delivered to the publisher but reported as
            // failed with that reason, and neither bid path runs.
            DirectMediationVerifier.notVerifyReason()?.let {
                externalListener?.onAdReceived(ad)
                analysisHandler?.handleAdFailed(
                    AdBlockEvent(
                        AdFormat.INTERSTITIAL,
                        mediationParams.placementId ?: "",
                        contextRef.get(),
                        AdSdk.NONE,
                        null,
                        ahListener,
                        it
                    )
                )
                return
            }
            val hasBidWon = PubmaticBidWinChecker.instance.hasWonBid(ad)
            if (hasBidWon) {
                // Registration finishes before the publisher's onAdReceived and callAdReceived on
                // Main. If scope is null, neither callback fires on this path.
                scope?.launch {
                    loadOpenWrapAd(ad)
                    withContext(Dispatchers.Main) {
                        externalListener?.onAdReceived(ad)
                        callAdReceived()
                    }
                }
            } else {
                // The GAM interstitial is read from the PubMatic ad by reflection and may be null.
                val adManagerAdView =
                    ReflectionUtils.findField<AdManagerInterstitialAd>(
                        AdManagerInterstitialAd::class.java,
                        ad,
                        1
                    )
                adLoader = GamInterstitialAdWrapper(
                    ad = ad,
                    adView = adManagerAdView,
                    clientCallback = externalListener,
                )
                // The copy swaps in a fresh GAM ad view and the wrapper's load callback, so the
                // GAM handler reports its load result to the wrapper.
                val updatedMediationParams = mediationParams.copy(
                    adView = AHGamInterstitialAd(),
                    mediationAdLoadCallback = adLoader?.loadCallback(),
                )
                val handler = GamInterstitialHandler(
                    mediationParams = updatedMediationParams,
                    callback = InternalListenerCallback(this@PobInterstitialAdapter),
                )
                handler.attach(adManagerAdView)
                externalListener?.onAdReceived(ad)
            }

        }

        override fun onAdImpression(interstitial: POBInterstitial) {
            externalListener?.onAdImpression(interstitial)
        }

        override fun onAdClicked(ad: POBInterstitial) {
            adCallback?.onAdClicked()
            externalListener?.onAdClicked(ad)
        }

        override fun onAdOpened(ad: POBInterstitial) {
            adOpened.set(true)
            analysisHandler?.onAdDisplayed()
            adCallback?.onAdShown(ad)
            externalListener?.onAdOpened(ad)
            // Internal open handling runs only when no GAM wrapper exists, that is, on the won-bid
            // or verifier path.
            if (adLoader == null) {
                onAdOpenedInternal()
            }
        }

        override fun onAdClosed(ad: POBInterstitial) {
            // A close without a prior open, or one after release, is ignored entirely.
            if (!adOpened.get()) {
                return
            }
            adCallback?.let {
                it.onAdClosed()
                it.onStop()
            }
            externalListener?.onAdClosed(ad)
            if (adLoader == null) {
                onAdDismissed()
            }
        }

        override fun onAdExpired(ad: POBInterstitial) {
            externalListener?.onAdExpired(ad)
        }

        override fun onAdFailedToShow(interstitial: POBInterstitial, error: POBError) {
            externalListener?.onAdFailedToShow(interstitial, error)
            onAdShowFailed()
        }

        override fun onAdFailedToLoad(interstitial: POBInterstitial, error: POBError) {
            externalListener?.onAdFailedToLoad(interstitial, error)
        }

        override fun onAppLeaving(interstitial: POBInterstitial) {
            externalListener?.onAppLeaving(interstitial)
        }

        fun loadOpenWrapAd(ad: POBInterstitial) {
            // Exceptions are logged and not rethrown, so the caller's coroutine still switches to
            // Main and notifies the publisher.
            try {
                val data = buildAdInfo(ad, null, null)
                data.mediatorSdk = AdSdk.OPEN_WRAP_DFP
                registerAd(ad, data, "OpenWrapDfpInterstitialAdapter")
                // The loaded-ad callback is wired from adResponse only when validateAd returns
                // false; otherwise registration alone is done.
                if (!validateAd(adResponse, AdFormat.INTERSTITIAL)) {
                    adResponse?.let { response ->
                        setAdCallbackValue(response.callback)
                        adCallback?.onAdLoaded(response.loadedAd)
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }
}
