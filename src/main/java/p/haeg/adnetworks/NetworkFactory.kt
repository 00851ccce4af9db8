package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

/**
 * Makes the loader of an ad's inspector for the mediator the ad was handed with: MAX's ads are
 * loaded by MAX's (MaxBiddingAdapter). Written from its callers.
 */
object NetworkFactory {
    fun create(params: AdNetworkParams): CachedAdHolder? = when (params.mediatorExtraData.originalSdk) {
        AdSdk.MAX -> MaxBiddingAdapter(params)
        else -> null
    }
}
