/*
 * Gives a cached-ad holder the target to inspect and a session handler, both built from the params
 * passed in. When the original SDK is MAX, fetchTarget first looks up a signal key for the ad
 * object and records on the shared params whether bidding is used. It then returns the params' ad
 * object, as it does for every other SDK.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

class MaxBiddingAdapter(private val adNetworkParams: AdNetworkParams) : CachedAdHolder() {
    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun fetchTarget(): Any? {
        val sdk = getNetworkParams().mediatorExtraData.originalSdk

        return when (sdk) {
            AdSdk.MAX -> {
                fetchBiddingToken()
            }

            else -> getNetworkParams().adObject
        }
    }

    private fun fetchBiddingToken(): Any? {
        val signalKey = AdDataEncoder.getSignalKey(getNetworkParams().adObject)
        // A found key puts the params into bidding mode. A missing key clears both fields, so
        // values from an earlier fetch do not stay behind.
        if (signalKey != null) {
            getNetworkParams().usingBidding = true
            getNetworkParams().signalKey = signalKey
        } else {
            getNetworkParams().usingBidding = false
            getNetworkParams().signalKey = null
        }
        return getNetworkParams().adObject
    }

    override fun createSession(): AdListener2? {
        return MaxBiddingHandlerFactory().createHandler(getNetworkParams())
    }

    /**
     * No listener is built here; createSession supplies the handler instead.
     */
    override fun createListener(): Nothing? {
        return null
    }
}
