/*
 * Zero-argument function whose four shared fields mean different things depending on the
 * constructor used. Index 0 calls WildlifeAdsManager.onAdTypeSelected with a placement, an ad
 * type, an opportunity handler and parameters. Index 1 calls AdQualityManager.onAdViewChecked with
 * a quality manager, two strings and a view.
 */
package adsmanager.core

import adsmanager.core.adqualitykit.AdQualityManager
import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import android.view.View

class WildlifeAdsManagerExternalSyntheticLambda17 : () -> Any? {
    /**
     * Only the constructors set this, to 0 for the ad type form or 1 for the quality form. Invoke
     * relies on it to cast subject, extra and detail back to the types that constructor stored.
     */
    val index: Int
    val subject: Any
    val placement: String
    val extra: Any
    val detail: Any

    constructor(
        placement: String, 
        type: AdType, 
        lambda: WildlifeAdsManagerExternalSyntheticLambda16, 
        params: AdOpportunityParams
    ) {
        index = 0
        this.placement = placement
        subject = type
        extra = lambda
        detail = params
    }
    
    constructor(
        manager: AdQualityManager, 
        placement: String, 
        placement1: String, 
        view: View
    ) {
        index = 1
        subject = manager
        this.placement = placement
        extra = placement1
        detail = view
    }
    
    override fun invoke(): Any? {
        // Any index other than 0 takes the quality check branch.
        when (index) {
            0 -> return WildlifeAdsManager.onAdTypeSelected(placement, subject as AdType, extra as WildlifeAdsManagerExternalSyntheticLambda16, detail as AdOpportunityParams)
            else -> return AdQualityManager.onAdViewChecked(subject as AdQualityManager, placement, extra as String, detail as View)
        }
    }
}
