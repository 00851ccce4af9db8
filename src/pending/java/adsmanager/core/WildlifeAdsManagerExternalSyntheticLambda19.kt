/*
 * Zero-argument function with two modes, chosen by constructor. Index 0 sends a manager, two
 * handlers, a placement, an ad type, parameters and a callback to
 * WildlifeAdsManager.onShowRequested. Index 1 sends parameters, ad info, a show executor, three
 * boolean boxes and two callbacks to FullScreenShowExecutor.showInternalCallback. The modes share
 * fields, so most fields are typed loosely and invoke casts them back according to index.
 */
package adsmanager.core

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.mediation.FullScreenShowExecutor
import adsmanager.core.mediation.WildAdInfo
import com.inmobi.media.`c$$ExternalSyntheticLambda0`
import java.io.Serializable
import kotlin.jvm.internal.Ref

class WildlifeAdsManagerExternalSyntheticLambda19 : () -> Any? {
    val index: Int
    val second: Any
    val first: Any
    /**
     * Declared Serializable because it holds either a String placement or a Ref.BooleanRef, and
     * that is a type both can be assigned to.
     */
    val third: Serializable
    val fourth: Any
    /**
     * The only field with an exact type, because both modes take an AdOpportunityParams.
     */
    val params: AdOpportunityParams
    val fifth: Any
    val sixth: Any
    /**
     * Declared as Function<*> because it holds either the callback object or a one-argument
     * function.
     */
    val seventh: Function<*>

    constructor(
        manager: WildlifeAdsManager, 
        lambda: WildlifeAdsManagerExternalSyntheticLambda17, 
        placement: String, 
        type: AdType, 
        params: AdOpportunityParams, 
        lambda1: WildlifeAdsManagerExternalSyntheticLambda16, 
        lambda2: WildlifeAdsManagerExternalSyntheticLambda18, 
        lambda3: `c$$ExternalSyntheticLambda0`
    ) {
        index = 0
        second = manager
        first = lambda
        third = placement
        fourth = type
        this.params = params
        fifth = lambda1
        sixth = lambda2
        seventh = lambda3
    }
    
    /**
     * The Ref.BooleanRef values are mutable boxes, so flags that showInternalCallback sets are
     * visible to whoever created them.
     */
    constructor(
        params: AdOpportunityParams, 
        info: WildAdInfo, 
        executor: FullScreenShowExecutor, 
        ref: Ref.BooleanRef, 
        function: (Any?) -> Any?, 
        ref1: Ref.BooleanRef, 
        ref2: Ref.BooleanRef, 
        function1: (Any?) -> Any?
    ) {
        index = 1
        this.params = params
        second = info
        first = executor
        third = ref
        fourth = function
        fifth = ref1
        sixth = ref2
        seventh = function1
    }
    
    override fun invoke(): Any? {
        when (index) {
            // In this branch, second holds the manager and first holds the ad type handler, so the
            // field names do not follow argument order.
            0 -> return WildlifeAdsManager.onShowRequested(
                second as WildlifeAdsManager, 
                first as WildlifeAdsManagerExternalSyntheticLambda17, 
                third as String, 
                fourth as AdType, 
                params, 
                fifth as WildlifeAdsManagerExternalSyntheticLambda16, 
                sixth as WildlifeAdsManagerExternalSyntheticLambda18, 
                seventh as `c$$ExternalSyntheticLambda0`
            )
            else -> return FullScreenShowExecutor.showInternalCallback(
                params, 
                second as WildAdInfo, 
                first as FullScreenShowExecutor, 
                third as Ref.BooleanRef, 
                fourth as (Any?) -> Any?, 
                fifth as Ref.BooleanRef, 
                sixth as Ref.BooleanRef, 
                seventh as (Any?) -> Any?
            )
        }
    }
}
