/*
 * Analyzes a native ad. analyzeAd stores the parameters and listener, then returns early with any
 * result from validateParameters. Otherwise it reports the ad object, and then either returns
 * INVALID_AD_OBJECT or dispatches the result and returns null. reportNativeAd turns the stored
 * AdAnalysisParameters into a MediatorExtraData for handleAdObject before calling processAd.
 * Construction creates a retry handler and marks NATIVE as SUCCESS_INIT in a shared registry. The
 * attach, display and receive callbacks do nothing.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityListener
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import kotlinx.coroutines.CoroutineScope

open class NativeAdAnalyzer<T>(mediationParams: MediationParams?) : AdAnalyzer<T>, AdEventHandler, AdVerifier {
    override var scope: CoroutineScope = AppCoroutineScope.getInstance().defaultScope
    override val coroutineScope: EventBus = EventBus(scope)
    override var nativeAdInfo: AdConfig4? = null
    override var listener: DataEnricher? = null
    override var analyzerState: CachedAdHolder? = null
    override var retryState: AdAnalysisHandler? = null
    override var adResultCallback: AdResultCallback<T>? = null
    override var mediationParams: MediationParams? = mediationParams
    override var analysisParameters: AdAnalysisParameters? = null

    init {
        retryState = AdAnalysisHandler()
        //set global status
        AdUnitRegistry.getInterstitialCache()[AdFormat.NATIVE] = InitStatus.SUCCESS_INIT
    }


    open fun reportNativeAd(nativeAd: T) {
        // When analysisParameters is null the mediator data step is skipped, but processAd below
        // still runs.
        analysisParameters?.let {
            // Falls back to AdSdk.NONE when no mediation params were given.
            val mediatorSdk = mediationParams?.mediatorSdk ?: AdSdk.NONE
            val mediatorExtraData = MediatorExtraData(
                mediatorSdk,
                it.adObject,
                AdFormat.NATIVE,
                it.adNetworkUnitId,
            ).apply {
                // Prefers the network creative id: a null adNetworkCid uses mediationCid instead.
                setCreativeId(it.adNetworkCid ?: it.mediationCid)
                setBidResponse(it.bidResponse)
                setExtraData(it.extraData, it.adFormat)
                setAdNetworkUnitId(it.adNetworkUnitId)
                setAdNetworkSdk(it.adNetworkSdk)
            }

            handleAdObject(it.adObject, mediatorExtraData)
        }
        processAd(nativeAd)
    }


    override fun analyzeAd(
        data: AdAnalysisParameters,
        listener: AHAnalyzeListener?
    ): AdAnalysisResult? {

        setUpAnalysis(data, listener)
        var result = validateParameters(data)
        // A non-null validation result is sent to the listener and returned before the ad is
        // reported.
        if (result != null) {
            listener?.onAdAnalyzed(
                result,
                AnalysisDetailsFactory.create(data)
            )
            return result
        }
        runSafelyWithResult {
            reportNativeAd(analysisParameters?.adObject as T)
        }

        // Checked only after reporting, so an invalid object has still gone through
        // reportNativeAd; the listener and InvalidAdReporter both hear of it.
        if (isInvalidAdObject()) {
            result = AdAnalysisResult.INVALID_AD_OBJECT
            listener?.onAdAnalyzed(
                result,
                AnalysisDetailsFactory.create(data)
            )
            InvalidAdReporter.report("Native Ad", data)
            return result

        } else {
            dispatchAdResult()
            // A null return means no immediate verdict; the result goes out through
            // dispatchAdResult instead.
            return null
        }
    }

    override fun onAdAttached(adObject: Any, adFormat: AdFormat) {}
    override fun onAdDetached(adObject: Any, adFormat: AdFormat) {}

    override fun onAdDisplayed(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any>?,
        displayMediationEvent: AdQualityListener?
    ) {}

    override fun onAdReceived(ad: Any) {}

    override fun getVerificationStatus(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any>?,
        mediationEvent: MediationEvent
    ): VerificationStatus {
        // Returns DO_NOT_WAIT for every input.
        return VerificationStatus.DO_NOT_WAIT
    }
}
