/*
 * Holds the state one ad opportunity needs: a callback, the loaded and shown flags, and two
 * two-argument functions. It forwards all of them, with the error and parameters it receives, to
 * WildlifeAdsManager.onParamsReady.
 */
package adsmanager.core

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdError
import com.inmobi.media.`c$$ExternalSyntheticLambda0`
import java.util.concurrent.atomic.AtomicBoolean

class WildlifeAdsManagerExternalSyntheticLambda16(
    public final val callback: `c$$ExternalSyntheticLambda0`, 
    public final val loaded: AtomicBoolean, 
    public final val manager: WildlifeAdsManager, 
    public final val shown: AtomicBoolean, 
    public final val function1: (Any?, Any?) -> Any?, 
    public final val function2: (Any?, Any?) -> Any?
) : (AdError?, AdOpportunityParams?) -> Any? {
    /**
     * Either argument may be null; both are passed on unchanged.
     */
    override fun invoke(error: AdError?, params: AdOpportunityParams?): Any? {
        return WildlifeAdsManager.onParamsReady(callback, loaded, manager, shown, function1, function2, error, params)
    }
}
