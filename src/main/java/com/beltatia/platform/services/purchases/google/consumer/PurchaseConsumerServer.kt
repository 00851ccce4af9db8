/*
 * Consumes a Google Play purchase by POSTing tenant, sku and token as JSON to a receipts service,
 * then maps the outcome to a PurchaseConsumerResult. consumePurchase first checks that identity
 * headers and a tenant id exist. It then suspends until the networking callback delivers a
 * response. The status code picks SUCCESS, KEEP_TRYING or FAILURE, and getErrorMessage extracts
 * the server's text from error bodies.
 */
package com.beltatia.platform.services.purchases.google.consumer

import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.api.networking.NetworkingResponse
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.services.networking.finalResponse
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.consumer.PurchaseConsumerResultCode.FAILURE
import com.beltatia.platform.services.purchases.google.consumer.PurchaseConsumerResultCode.KEEP_TRYING
import com.beltatia.platform.services.purchases.google.consumer.PurchaseConsumerResultCode.SUCCESS
import java.net.HttpURLConnection
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * Dependencies are functions invoked on each consumePurchase call, so a changed tenant id or
 * networking service is picked up without rebuilding this object.
 */
class PurchaseConsumerServer(
        private val tenantId: () -> String,
        private val networking: () -> Networking,
        private val gson: Gson = Gson(),
) {
    companion object {
        private const val URL = "https://receipts-storage.example/v1/google/purchase/consume"
        /**
         * Shared by every request; asks the networking layer for exponential backoff capped at two
         * attempts.
         */
        private val OPTIONS = NetworkingRequestOptions(exponentialBackoffMaxAttempts = 2)
    }

    private fun getErrorMessage(errorBody: String?): String {
        return try {
            // A null body parses as an empty object, giving an empty string, as does a body with
            // no "Err" field; a non-JSON body throws and becomes an "Unexpected exception"
            // message.
            JSONObject(errorBody ?: "{}").optString("Err")
        } catch (e: JSONException) {
            Logger.warn(this, e.message)
            "Unexpected exception: ${e.message}"
        }
    }

    // Services that expose no platform headers are treated as already identified.
    private fun hasIdentity(service: Networking): Boolean {
        // The return inside let exits the whole function, so the elvis default only applies when
        // the headers are null or the service is not NetworkingInternal; header names are checked,
        // values are not.
        return (service as? NetworkingInternal)?.platformHeaders()?.let { headers ->
            val headersName = headers.map { it.name }
            return listOf("Wildlife-Platform-Player-Id", "Wildlife-Platform-Tenant-Id").all {
                headersName.contains(it)
            }
        } ?: true
    }

    internal suspend fun consumePurchase(purchase: GooglePurchase): PurchaseConsumerResult {
        val networkingService = networking()
        val tenantId = tenantId()
        // No request is sent without identity; KEEP_TRYING with 400 lets the caller retry once
        // headers and tenant exist.
        if (!hasIdentity(networkingService) || tenantId.isEmpty()) {
            Logger.warn(this, "Platform Headers were not found")
            return PurchaseConsumerResult(
                    KEEP_TRYING,
                    "Platform Headers were not found",
                    HttpURLConnection.HTTP_BAD_REQUEST,
            )
        }
        val body = PurchaseConsumerRequestBody(tenantId, purchase.sku, purchase.token)
        val request =
                NetworkingRequest(
                        HttpMethod.POST,
                        URL,
                        body = gson.toJson(body).toByteArray(),
                        options = OPTIONS,
                )
        // Bridges the callback-based send into this suspend function.
        val response = suspendCancellableCoroutine<NetworkingResponse> { continuation ->
            networkingService.send(request) { response -> continuation.resumeWith(Result.success(response.finalResponse)) }
        }
        // A status of zero or below means no HTTP reply arrived, so the result is retryable and
        // carries no status code.
        if (response.statusCode <= 0) {
            val errorMessage = "Unexpected exception: ${response.errorMessage}"
            Logger.warn(this, errorMessage)
            return PurchaseConsumerResult(KEEP_TRYING, errorMessage)
        }
        val responseBody = response.body?.toString(Charsets.UTF_8)
        Logger.log(this, "Purchase consume: code=%d, response=%s", response.statusCode, responseBody)
        when {
            // Any 2xx counts as consumed, e.g. 204 gives SUCCESS; 300 falls through to the final
            // branch.
            response.statusCode in HttpURLConnection.HTTP_OK..<HttpURLConnection.HTTP_MULT_CHOICE -> {
                return PurchaseConsumerResult(SUCCESS)
            }
            response.statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                val errorMessage = getErrorMessage(responseBody)
                Logger.warn(this, errorMessage)
                return PurchaseConsumerResult(
                        KEEP_TRYING,
                        errorMessage,
                        response.statusCode
                )
            }
            // Checked after the 5xx branch, so 429 yields FAILURE rather than KEEP_TRYING.
            response.statusCode == 429 -> {
                Logger.warn(this, "Rate limit exceeded")
                return PurchaseConsumerResult(FAILURE, "Rate limit exceeded", response.statusCode)
            }
            else -> {
                // Remaining codes, such as 404, are final failures.
                val errorMessage = getErrorMessage(responseBody)
                Logger.warn(this, errorMessage)
                return PurchaseConsumerResult(FAILURE, errorMessage, response.statusCode)
            }
        }
    }
}
