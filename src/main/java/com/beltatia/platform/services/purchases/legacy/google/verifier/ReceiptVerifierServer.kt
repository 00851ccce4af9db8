/*
 * Sends a receipt to the remote verifier through the injected service and turns the HTTP outcome
 * into one of three result codes. verify first checks that the platform headers carry player and
 * tenant ids. It then posts the body with the enabled services as a query parameter. A 200 with a
 * body becomes SUCCESS. A 403, any 5xx, missing headers or any thrown exception becomes
 * KEEP_TRYING. Every other status becomes FAILURE carrying that status, with error text built from
 * the JSON error body.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierResult
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierBody
import com.eldatec.libs.core.Logger
import com.beltatia.platform.core.PlatformNetworking
import com.beltatia.platform.services.purchases.google.verifier.VerifierResultCode.FAILURE
import com.beltatia.platform.services.purchases.google.verifier.VerifierResultCode.KEEP_TRYING
import com.beltatia.platform.services.purchases.google.verifier.VerifierResultCode.SUCCESS
import org.json.JSONObject

internal class ReceiptVerifierServer(
    private val verifierService: ReceiptVerifierService = ServiceFactory.getReceiptVerifierService()
) {

    private fun getErrorMessage(errorBody: String?): String {
        // A null error body is parsed as an empty object, so both fields come out empty. A body
        // that is not JSON makes JSONObject throw, and the catch in verify then returns
        // KEEP_TRYING.
        val bodyObj = JSONObject(errorBody ?: "{}")
        return "${bodyObj.optString("message")}. ${bodyObj.optString("description")}"
    }

    suspend fun verify(
        serverAddress: String,
        enabledServices: Set<String>,
        body: ReceiptVerifierBody
    ): ReceiptVerifierResult {
        try {
            // Missing headers count as a transient state rather than a rejection, so the caller
            // retries instead of failing the purchase.
            if (!PlatformNetworking.getPlatformHeaders().containsKey("Wildlife-Platform-Player-Id")
                || !PlatformNetworking.getPlatformHeaders().containsKey("Wildlife-Platform-Tenant-Id"))
            {
                Logger.warn(this, "Platform Headers were not found")
                return ReceiptVerifierResult(KEEP_TRYING)
            }

            // For example, the set {"a", "b"} is sent as enabled_services=a,b.
            val queries = mapOf("enabled_services" to enabledServices.joinToString(separator = ","))
            val headers = PlatformNetworking.getPlatformHeaders()

            val response = verifierService.validateReceipt(
                serverAddress, queries, headers, body
            )

            val code = response.raw().code
            val result = response.body()
            Logger.log(this, "Validation result: code=%d, response=%s", code, result.toString())
            // A 200 with a null body falls through to the error branch, where it is neither 403
            // nor 5xx, so it becomes FAILURE with errorCode 200.
            if (code == 200 && result != null) {
                return ReceiptVerifierResult(SUCCESS, response = result)
            } else {
                val errorBody = response.errorBody()
                // Only 403 and server errors are retried; codes such as 400 or 404 are final.
                return if (code == 403 || code >= 500) {
                    val error = getErrorMessage(errorBody?.string())
                    Logger.warn(this, error)
                    ReceiptVerifierResult(KEEP_TRYING, errorMessage = error)
                } else {
                    val error = getErrorMessage(errorBody?.string())
                    Logger.warn(this, error)
                    ReceiptVerifierResult(FAILURE, errorMessage = error, errorCode = code)
                }
            }
        } catch (ex: Exception) {
            // Network failures and parse errors both end here and carry no error message, so the
            // task falls back to its default text.
            Logger.warn(this, "Exception: %s", ex.message)
            return ReceiptVerifierResult(KEEP_TRYING)
        }
    }
}
