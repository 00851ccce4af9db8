package p.haeg.adnetworks

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener
import kotlinx.coroutines.CoroutineScope

/**
 * What a network's inspector works on for one ad: the ad's analysis (its results and incidents go
 * there), what the mediator told of it, the ad object handed in and the view or object the
 * inspector found for it, the ad's event bus, the publisher's listener and the bidding it came
 * through; and what the inspector learns on the way (whether the ad is ready, its markup, its
 * bidding token, its data adapter, the mediator a retried load goes through). Written from its
 * callers.
 */
class AdNetworkParams(
    val eventDispatcher: AdAnalysisHandler,
    val mediatorExtraData: MediatorExtraData,
    val adObject: Any?,
    val eventBus: EventBus,
    val listener: AHListener?,
    val inAppBidding: InAppBidding?,
) {
    /** The view or object the inspector found for the ad; the ad object until one is attached. */
    var adView: Any? = adObject
        private set
    var adReady = false
    var adMarkup: String? = null
    var usingBidding = false
    var signalKey: String? = null
    var mediator: String? = null
        private set
    private var adapter: AdAdapter<*>? = null

    val adAdapter: AdAdapter<*>? get() = adapter

    val scope: CoroutineScope get() = AppCoroutineScope.scope

    val adUnitId: String? get() = mediatorExtraData.adUnitId

    val placementId: String? get() = mediatorExtraData.placementId ?: mediatorExtraData.adUnitId

    /** The SDK's session the ad is seen in, as the engine's session of the ad gives it. */
    val sessionId: String get() = SdkSession.sessionUuid.toString()

    /** What the mediator's inspector read of the ad: the network that filled it. */
    val adData: Any? get() = mediatorExtraData.adData

    /** Whether the ad is a rewarded one. */
    fun isRewardedFormat(): Boolean = mediatorExtraData.adFormat == AdFormat.REWARDED

    fun attachAdView(adView: Any?) {
        this.adView = adView
    }

    fun setAdAdapter(adAdapter: AdAdapter<*>?) {
        adapter = adAdapter
    }

    /** Why the previous load of the ad's inspector failed, for a load retried through another mediator. */
    var loadError: AdLoadError? = null
        private set

    fun updateLoadError(loadError: AdLoadError?) {
        this.loadError = loadError
    }

    fun updateMediator(mediator: String?) {
        this.mediator = mediator
    }
}
