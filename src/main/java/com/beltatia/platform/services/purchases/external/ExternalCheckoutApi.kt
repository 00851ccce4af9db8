/*
 * Posts a store's checkout request as JSON and reports the outcome through onSuccess or onFailure.
 * createCheckout relies on errorMessageOf and parse, which turn response bodies into failure text
 * or a CheckoutResponse and log problems instead of throwing. The networking provider is invoked
 * fresh for each request.
 */
package com.beltatia.platform.services.purchases.external

import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.services.networking.finalResponse

/**
 * Asks the server to create a checkout for an external store.
 */
class ExternalCheckoutApi(
    private val networking: () -> Networking,
    private val gson: Gson = Gson()
) {

    internal fun createCheckout(
        store: ExternalStore,
        request: CheckoutRequest,
        onSuccess: (CheckoutResponse) -> Unit,
        onFailure: (message: String) -> Unit
    ) {
        // The store's checkoutPath is appended to a fixed host.
        networking().send(
            NetworkingRequest(
                method = HttpMethod.POST,
                url = "https://receipts-storage.example${store.checkoutPath}",
                body = gson.toJson(request).toByteArray()
            )
        ) { outcome ->
            if (outcome is Outcome.Failure) {
                val failed = outcome.error
                val response = failed.response
                // A 500 with no readable errorMessage becomes "500: the checkout request failed
                // with no message."
                onFailure("${response.statusCode}: ${errorMessageOf(response.body)}")
            } else {
                val finalResponse = outcome.finalResponse
                val answer = parse(finalResponse.body)
                // A null answer also makes isNullOrEmpty true, so the !! below only runs on a
                // non-null answer that has a URL.
                if (answer?.url.isNullOrEmpty()) {
                    onFailure("${finalResponse.statusCode}: the checkout answer carried no URL.")
                } else {
                    onSuccess(answer!!)
                }
            }
        }
    }

    /**
     * A null body is read as an empty string, which Gson turns into null. That falls back to
     * NO_ERROR_MESSAGE, and malformed JSON yields the exception text instead.
     */
    internal fun errorMessageOf(body: ByteArray?): String {
        return try {
            gson.fromJson(String(body ?: byteArrayOf()), CheckoutErrorResponse::class.java)
                ?.errorMessage
                ?: NO_ERROR_MESSAGE
        } catch (e: Exception) {
            Logger.warn(this, "Failed to read the checkout error answer.", e)
            "failed to deserialize error message ${e.message}"
        }
    }

    /**
     * Null, empty or malformed bodies all give null here.
     */
    internal fun parse(body: ByteArray?): CheckoutResponse? {
        return try {
            gson.fromJson(String(body ?: byteArrayOf()), CheckoutResponse::class.java)
        } catch (e: Exception) {
            Logger.warn(this, "Failed to read the checkout answer.", e)
            null
        }
    }

    private companion object {
        const val NO_ERROR_MESSAGE = "the checkout request failed with no message."
    }
}
