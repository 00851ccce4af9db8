/*
 * Packs a manager, an optional error callback and a placement into one Function1 object whose
 * invoke picks a body by classId. Ids 0 and 1 hand an AdOpportunityData to fetchMediationResults
 * handlers. Any other id treats the argument as an AdError, starts a banner coroutine on the
 * manager's uiScope and then reports the error.
 */
package adsmanager.core

import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared holder for several one-argument lambdas; classId selects which body runs.
class WildlifeAdsManagerLambda10 : Function1<Any?, Any?> {
    val classId: Int
    val manager: WildlifeAdsManager
    val callback: Function1<AdError, Unit>?
    val placement: String

    /**
     * This constructor is for the AdError path. classId 2 matches neither 0 nor 1, so invoke takes
     * the else branch.
     */
    constructor(manager: WildlifeAdsManager, callback: Function1<AdError, Unit>?, placement: String) {
        this.classId = 2
        this.manager = manager
        this.callback = callback
        this.placement = placement
    }

    constructor(callback: Function1<AdError, Unit>?, manager: WildlifeAdsManager, placement: String, classId: Int) {
        this.classId = classId
        this.callback = callback
        this.manager = manager
        this.placement = placement
    }

    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> return WildlifeAdsManager.`fetchMediationResults$lambda$8`(callback, manager, placement, arg as AdOpportunityData)
            1 -> return WildlifeAdsManager.`fetchMediationResults$lambda$9`(callback, manager, placement, arg as AdOpportunityData)
            else -> {
                val adError = arg as AdError
                @Suppress("UNCHECKED_CAST")
                val block = WildlifeAdsManagerShowBannerCoroutine(manager, placement, null) as suspend CoroutineScope.() -> Unit
                // Main.immediate starts the coroutine at once when the caller is already on the
                // main thread, so it runs to its first suspension before callback sees the error.
                manager.uiScope.launch(Dispatchers.Main.immediate, block = block)
                val function1 = callback
                if (function1 != null) {
                    function1.invoke(adError)
                }
                return Unit
            }
        }
    }
}
