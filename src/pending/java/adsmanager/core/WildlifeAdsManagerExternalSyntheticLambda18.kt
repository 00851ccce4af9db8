/*
 * Captures a manager, an opportunity handler, the loaded and shown flags, parameters and several
 * callbacks. When invoked with no arguments, it passes all ten, in constructor order, to
 * WildlifeAdsManager.onLoadRequested.
 */
package adsmanager.core

import adsmanager.core.analytics.AdOpportunityParams
import com.inmobi.media.`c$$ExternalSyntheticLambda0`
import java.util.concurrent.atomic.AtomicBoolean

class WildlifeAdsManagerExternalSyntheticLambda18(
    public final val manager: WildlifeAdsManager, 
    public final val lambda: WildlifeAdsManagerExternalSyntheticLambda17, 
    public final val loaded: AtomicBoolean, 
    public final val params: AdOpportunityParams, 
    public final val function1: (Any?) -> Any?, 
    public final val lambda1: WildlifeAdsManagerExternalSyntheticLambda16, 
    public final val lambda2: `c$$ExternalSyntheticLambda0`, 
    public final val shown: AtomicBoolean, 
    public final val function2: (Any?) -> Any?, 
    public final val function3: (Any?, Any?) -> Any?
) : () -> Any? {
    /**
     * The AtomicBoolean flags are passed as the same instances, so any change onLoadRequested
     * makes to them is seen by every other holder of those objects.
     */
    override fun invoke(): Any? {
        return WildlifeAdsManager.onLoadRequested(manager, lambda, loaded, params, function1, lambda1, lambda2, shown, function2, function3)
    }
}
