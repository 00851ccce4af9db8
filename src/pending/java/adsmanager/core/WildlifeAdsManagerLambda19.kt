/*
 * Stores the arguments of one of two deferred calls in loosely typed fields and replays them when
 * invoke runs. classId 0 replays a requestAd handler on WildlifeAdsManager with a key, an AdType,
 * params and three callbacks. classId 1 replays a showWithExecutor handler on
 * FullScreenShowExecutor with a WildAdInfo, three BooleanRef flags and two callbacks.
 */
package adsmanager.core

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.mediation.FullScreenShowExecutor
import adsmanager.core.mediation.WildAdInfo

import com.inmobi.media.`c$$ExternalSyntheticLambda0`

import java.io.Serializable

import kotlin.jvm.internal.Ref

// Shared holder for two no-argument lambdas; classId selects which body runs.
class WildlifeAdsManagerLambda19 : Function0<Any?> {
    /**
     * Only the constructors set this: the first sets 0 and the second sets 1. It decides how every
     * other field is cast back.
     */
    val classId: Int
    val owner: Any?
    val executor: Any?
    val state: Serializable?
    val detail: Any?
    val params: AdOpportunityParams
    val extra: Any?
    val secondExtra: Any?
    val callback: Function<*>?

    constructor(wildlifeAdsManager: WildlifeAdsManager, lambda17: WildlifeAdsManagerLambda17, key: String, adType: AdType, adOpportunityParams: AdOpportunityParams, lambda16: WildlifeAdsManagerLambda16, lambda18: WildlifeAdsManagerLambda18, inMobiLambda: `c$$ExternalSyntheticLambda0`) {
        this.classId = 0
        this.owner = wildlifeAdsManager
        this.executor = lambda17
        // state holds a String key here and a Ref.BooleanRef in the other constructor. Both are
        // Serializable, which is why the field has that type.
        this.state = key
        this.detail = adType
        this.params = adOpportunityParams
        this.extra = lambda16
        this.secondExtra = lambda18
        this.callback = inMobiLambda
    }

    /**
     * The three BooleanRef objects are kept by reference. Flags flipped through them elsewhere are
     * what the replayed handler reads, and its writes are visible to other holders.
     */
    constructor(adOpportunityParams: AdOpportunityParams, wildAdInfo: WildAdInfo, fullScreenShowExecutor: FullScreenShowExecutor, firstRef: Ref.BooleanRef, firstCallback: Function1<*, *>, secondRef: Ref.BooleanRef, thirdRef: Ref.BooleanRef, secondCallback: Function1<*, *>) {
        this.classId = 1
        this.params = adOpportunityParams
        this.owner = wildAdInfo
        this.executor = fullScreenShowExecutor
        this.state = firstRef
        this.detail = firstCallback
        this.extra = secondRef
        this.secondExtra = thirdRef
        this.callback = secondCallback
    }

    /**
     * Each branch must cast fields back to exactly the types its constructor stored. If a
     * constructor's field assignments change without a matching change here, the call fails with
     * ClassCastException.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val lambda18 = secondExtra as WildlifeAdsManagerLambda18
                val inMobiLambda = callback as `c$$ExternalSyntheticLambda0`
                val lambda17 = executor as WildlifeAdsManagerLambda17
                val adOpportunityParams = params
                val lambda16 = extra as WildlifeAdsManagerLambda16
                WildlifeAdsManager.`requestAd$lambda$23`(owner as WildlifeAdsManager, lambda17, state as String, detail as AdType, adOpportunityParams, lambda16, lambda18, inMobiLambda)
            }
            else -> {
                val function = detail as Function1<*, *>
                val ref = extra as Ref.BooleanRef
                FullScreenShowExecutor.`showWithExecutor$lambda$1`(params, owner as WildAdInfo, executor as FullScreenShowExecutor, state as Ref.BooleanRef, function, ref, secondExtra as Ref.BooleanRef, callback as Function1<*, *>)
            }
        }
    }
}
