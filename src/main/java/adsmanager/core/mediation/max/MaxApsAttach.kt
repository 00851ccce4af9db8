package adsmanager.core.mediation.max

import adsmanager.core.mediation.aps.ApsBid

/**
 * Maps a resolved [ApsBid] onto the AppLovin local extra parameters:
 * the response for a successful bid, the error otherwise.
 */
object MaxApsAttach {

    private const val KEY_RESPONSE = "amazon_ad_response"
    private const val KEY_ERROR = "amazon_ad_error"

    /**
     * Writes the bid's response or error. Nothing is written for a null bid, a successful bid
     * without a response, or a failed bid without an error.
     */
    fun apply(bid: ApsBid?, setLocalExtraParameter: (String, Any) -> Unit) {
        if (bid == null) return
        // isSuccess alone picks the branch, so a successful bid never writes the error key and a
        // failed bid never writes the response key.
        if (bid.isSuccess) {
            val response = bid.response
            if (response != null) {
                setLocalExtraParameter(KEY_RESPONSE, response)
            }
        } else {
            val error = bid.error
            if (error != null) {
                setLocalExtraParameter(KEY_ERROR, error)
            }
        }
    }
}
