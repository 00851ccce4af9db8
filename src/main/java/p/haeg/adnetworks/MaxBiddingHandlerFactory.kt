package p.haeg.adnetworks

/**
 * Makes the engine's listener (session) of an ad that MAX's loader loads: the listener of that ad as
 * the engine watches it (its reference, by the mediator's ad object and format). Written from its
 * caller, MaxBiddingAdapter.
 */
class MaxBiddingHandlerFactory {
    fun createHandler(params: AdNetworkParams): AdListener2? {
        val extra = params.mediatorExtraData
        val ad = extra.adView ?: return null
        val adFormat = extra.adFormat ?: return null
        return AdQualityManager2.adReferences.find(ad, adFormat)?.adListener
    }
}
