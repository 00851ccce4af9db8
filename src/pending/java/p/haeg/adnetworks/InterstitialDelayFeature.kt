/*
 * Interstitial AdActivityMonitor that keeps the action from super.create only when a positive
 * publisherTimeout results. The publisher value comes from the session tracker's per-network
 * interstitial timeouts and defaults to 0. The account value is 0 when format rules include
 * INTERSTITIAL, and otherwise adInfo.interstitialTimeout().
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

internal class InterstitialDelayFeature(
    eventBus: EventBus?,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
    getForegroundClosableObject: (() -> Any?)?,
) : AdActivityMonitor(
    eventBus,
    coroutineScope,
    mediation,
    adNetwork,
    AdFormat.INTERSTITIAL,
    classNameList,
    getForegroundClosableObject
) {
    override fun create(onDoneCallback: () -> Unit?): AdActionBase? {
        val interstitialAction = super.create(onDoneCallback)
        if (interstitialAction != null) {
            val interstitialPublisherTimeout = AdQualityManager2.sessionTracker.interstitialTimeouts()?.get(adNetwork)?.toLong()?:0L
            val interstitialAccountTimeout = if(AdSdkCore.formatRules().contains(AdFormat.INTERSTITIAL)) 0L else adInfo.interstitialTimeout()
            if (interstitialPublisherTimeout > 0) {
                // Example: publisher 3000 and account 5000 give 5000, while a publisher value of 0
                // returns null whatever the account value.
                publisherTimeout = max(interstitialPublisherTimeout, interstitialAccountTimeout)
                if(publisherTimeout > 0) {
                    return interstitialAction
                }
            }
        }
        return null
    }
}
