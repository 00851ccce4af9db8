package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

class MaxBiddingAdapter(private val adNetworkParams: AdNetworkParams) : CachedAdHolder() {
    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun fetchTarget(): Any? {
        val sdk = getNetworkParams().getMediatorExtraData().getOriginalSdk()

        return when (sdk) {
            AdSdk.MAX -> {
                fetchBiddingToken()
            }

            else -> getNetworkParams().getAd()
        }
    }

    private fun fetchBiddingToken(): Any? {
        val signalKey = AdDataEncoder.getSignalKey(getNetworkParams().getAd())
        // The bidding flag and the signal key are always set together. A null key clears both, so
        // no key from an earlier fetch is left behind.
        if (signalKey != null) {
            getNetworkParams().setUsingBidding(true)
            getNetworkParams().setSignalKey(signalKey)
        } else {
            getNetworkParams().setUsingBidding(false)
            getNetworkParams().setSignalKey(null)
        }
        // The raw ad is always returned; the token lookup only updates the bidding state on the
        // params.
        return getNetworkParams().getAd()
    }

    override fun createSession(): AdListener2 {
        return MaxBiddingHandlerFactory().createHandler(getNetworkParams())
    }

    override fun createListener(): Nothing? {
        return null
    }
}
