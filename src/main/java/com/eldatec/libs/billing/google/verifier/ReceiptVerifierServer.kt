/*
 * verify sends a JSON body to one server address and returns a Result; ValidateReceiptTask reads
 * its signature fields only on SUCCESS.
 */
package com.eldatec.libs.billing.google.verifier

import org.json.JSONObject

/** A receipt verifier server: it judges one purchase's receipt. */
interface ReceiptVerifierServer {
    enum class ResultCode { SUCCESS, FAILURE, KEEP_TRYING }

    /**
     * subscriptionExpireTime is in seconds; the task multiplies it by 1000.
     */
    class Result @JvmOverloads constructor(
        val code: ResultCode,
        val timestamp: String = "",
        val signature: String = "",
        val subscriptionExpireTime: Long = 0L,
        val isFreeTrial: Boolean = false,
    )

    fun verify(serverAddress: String, body: JSONObject): Result
}
