/*
 * Sends a receipt-verification request as a JSON POST through Apache HttpClient and maps the HTTP
 * outcome to a result code. A 200 reply becomes a success result carrying timestamp, signature,
 * expiry and free-trial flag. A 403, a 5xx or any thrown exception asks the caller to keep trying,
 * and every other status is a failure.
 */
package com.eldatec.libs.billing.google.verifier

import com.eldatec.libs.core.Logger
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.StringEntity
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.BasicHttpParams
import org.apache.http.params.HttpConnectionParams
import org.apache.http.util.EntityUtils
import org.json.JSONObject

class TfgReceiptVerifierServer : ReceiptVerifierServer {
    companion object {
        /**
         * The value is in milliseconds, so 10 * 1000 gives 10 seconds for both the connect and the
         * read timeout.
         */
        private const val TIMEOUT = 10 * 1000
    }

    private val httpClient: HttpClient

    constructor(httpClient: HttpClient) {
        this.httpClient = httpClient
        // These calls change the supplied client's own params, so the timeouts apply to every
        // request that client makes.
        HttpConnectionParams.setConnectionTimeout(this.httpClient.params, TIMEOUT)
        HttpConnectionParams.setSoTimeout(this.httpClient.params, TIMEOUT)
    }

    constructor() : this(DefaultHttpClient(BasicHttpParams()))

    override fun verify(serverAddress: String, body: JSONObject): ReceiptVerifierServer.Result {
        var result: ReceiptVerifierServer.Result

        val httpPost = HttpPost(serverAddress)
        httpPost.entity = StringEntity(body.toString())
        httpPost.setHeader("Accept", "application/json")
        httpPost.setHeader("Content-type", "application/json")

        try {
            val response = httpClient.execute(httpPost)
            val statusCode = response.statusLine.statusCode
            val responseBody = EntityUtils.toString(response.entity)
            Logger.log(this, "Validation result: code=%d, response=%s", statusCode, responseBody)

            if (statusCode == 200) {
                // Parse the responses.
                val jObject = JSONObject(responseBody)
                // A missing or non-numeric expiry becomes 0, and a missing is_free_trial reads as
                // false. A missing timestamp or signature makes getString throw, which ends in
                // KEEP_TRYING.
                val subExpTs = jObject.optString("sub_expiration_ts")
                val isFreeTrial = jObject.optBoolean("is_free_trial")
                result = ReceiptVerifierServer.Result(
                    ReceiptVerifierServer.ResultCode.SUCCESS, jObject.getString("timestamp"),
                    jObject.getString("signature"), subExpTs.toLongOrNull() ?: 0, isFreeTrial)
            } else if (statusCode == 403 || statusCode >= 500) {
                // Keep trying
                result = ReceiptVerifierServer.Result(ReceiptVerifierServer.ResultCode.KEEP_TRYING)
            } else {
                // Outright failure
                result = ReceiptVerifierServer.Result(ReceiptVerifierServer.ResultCode.FAILURE)
            }
        } catch (e: Exception) {
            Logger.log(this, "Exception: %s", e.message)
            // Timeouts, network errors and JSON parse errors are all treated as retryable rather
            // than as FAILURE.
            result = ReceiptVerifierServer.Result(ReceiptVerifierServer.ResultCode.KEEP_TRYING)
        }

        return result
    }
}
