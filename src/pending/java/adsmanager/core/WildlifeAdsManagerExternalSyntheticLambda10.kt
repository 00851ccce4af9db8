/*
 * Binds a manager, a placement name and an optional callback into a one-argument function, and
 * picks the work by index. Index 0 and index 1 pass an AdOpportunityData to the manager's loaded
 * and failed handlers. Any other index treats the value as an AdError for a banner.
 */
package adsmanager.core

import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WildlifeAdsManagerExternalSyntheticLambda10(
    public val function1: ((Any?) -> Any?)?, 
    public final val manager: WildlifeAdsManager, 
    public final val placement: String, 
    public final val index: Int
) : (Any?) -> Any? {
    /**
     * This constructor always sets index 2, so objects built with it only take the banner error
     * branch.
     */
    constructor(
        manager: WildlifeAdsManager, 
        function1: ((Any?) -> Any?)?, 
        placement: String
    ) : this(function1, manager, placement, 2)

    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> return WildlifeAdsManager.onOpportunityLoaded(function1, manager, placement, p1 as AdOpportunityData)
            1 -> return WildlifeAdsManager.onOpportunityFailed(function1, manager, placement, p1 as AdOpportunityData)
            else -> {
                val error = p1 as AdError
                // Handle the failed banner for this placement on the main thread
                manager.uiScope.launch(Dispatchers.Main.immediate) {
                    manager.onBannerShowFailed(placement)
                }
                // The callback is skipped when function1 is null, and invoke returns Unit either
                // way.
                function1?.invoke(error)
                return Unit
            }
        }
    }
}
