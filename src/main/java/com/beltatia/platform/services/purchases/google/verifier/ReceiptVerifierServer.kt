/*
 * Posts a purchase verification body as JSON to a given server URL and maps the HTTP outcome to
 * SUCCESS, KEEP_TRYING or FAILURE. verify first checks that the platform identity headers are
 * present, then suspends until the networking callback delivers the final response. A missing
 * status code, a 403, any 5xx, or a 200 whose body cannot be parsed gives KEEP_TRYING. Any other
 * non-200 status gives FAILURE and carries the status code. The networking supplier is invoked
 * once per verify call.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.api.networking.NetworkingResponse
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.services.networking.finalResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Sends the receipt verification request to the server.
 */
internal class ReceiptVerifierServer(
    private val networking: () -> Networking,
    private val gson: Gson = Gson(),
) {
    /**
     * Joins the JSON "message" and "description" fields with ". " between them. A null body is
     * parsed as an empty object, and invalid JSON is logged and yields only the separator.
     */
    private fun getErrorMessage(errorBody: String?): String {
        return try {
            val errorJson = JSONObject(errorBody ?: "{}")
            errorJson.optString("message") + ". " + errorJson.optString("description")
        } catch (e: Exception) {
            Logger.warn(this, "Could not parse the validation error body.", e)
            ". "
        }
    }

    /**
     * Returns true when the networking is not a NetworkingInternal or its header list is null,
     * because nothing can be checked then. It returns false only when a header list exists and
     * lacks the player id or tenant id header.
     */
    private fun hasIdentity(networking: Networking) =
        (networking as? NetworkingInternal)?.platformHeaders()?.map { it.name }?.let {
            it.contains("Wildlife-Platform-Player-Id") && it.contains("Wildlife-Platform-Tenant-Id")
        } ?: true

    /**
     * Returns null for a null, blank or malformed body, so the caller can treat all three the same
     * way.
     */
    private fun parseResponse(body: String?) =
        body?.takeUnless { it.isBlank() }?.let {
            try {
                gson.fromJson(it, ReceiptVerifierResponse::class.java)
            } catch (e: Exception) {
                Logger.warn(this, "Could not parse the validation response.", e)
                null
            }

        }

    /**
     * Sends the purchase receipt to the verification server.
     * @param serverAddress server address
     * @param enabledServices ids of the services enabled for the verification
     * @param body purchase verification data
     * @return the purchase verification result
     */
    suspend fun verify(
        serverAddress: String,
        enabledServices: Set<String>,
        body: ReceiptVerifierBody,
    ): ReceiptVerifierResult {
        val networking = networking()
        // Without identity headers no request is sent, and the caller gets KEEP_TRYING.
        if (!hasIdentity(networking)) {
            Logger.warn(this, "Platform Headers were not found")
            return ReceiptVerifierResult(VerifierResultCode.KEEP_TRYING)
        }
        // The coroutine stays suspended until the networking callback resumes it with the final
        // response. A resume that arrives after cancellation is ignored.
        val response = suspendCancellableCoroutine<NetworkingResponse> { continuation ->
            networking.send(
                NetworkingRequest(
                    method = HttpMethod.POST,
                    url = serverAddress,
                    queryParameters = listOf(
                        NetworkingQueryParameter(
                            ENABLED_SERVICES_PARAMETER,
                            listOf(enabledServices.joinToString(","))
                        )
                    ),
                    body = gson.toJson(body).toByteArray(),
                    options = OPTIONS,
                )
            ) { continuation.resume(it.finalResponse) }
        }
        // A non-positive status is treated as a request that got no HTTP answer. It is retried and
        // carries the networking error message.
        if (response.statusCode <= 0) {
            Logger.warn(this, "Validation request failed: %s", response.errorMessage)
            return ReceiptVerifierResult(
                code = VerifierResultCode.KEEP_TRYING,
                errorMessage = response.errorMessage
            )
        }
        // The body bytes are decoded as UTF-8, and the resulting text is used both for logging and
        // for parsing.
        val responseBody = response.body?.let { String(it) }
        Logger.log(
            this, "Validation result: code=%d, response=%s",
            response.statusCode, responseBody
        )
        // Only exactly 200 can succeed, so a 201 falls through to the FAILURE branch.
        return if (response.statusCode == 200) {
            val parsedResponse = parseResponse(responseBody)
            if (parsedResponse == null) {
                Logger.warn(this, "Could not parse the validation response")
                ReceiptVerifierResult(VerifierResultCode.KEEP_TRYING)
            } else {
                ReceiptVerifierResult(VerifierResultCode.SUCCESS, parsedResponse)
            }
        } else if (response.statusCode == 403 || response.statusCode >= 500) {
            // A 403 or any status of 500 and above, for example 503, gives KEEP_TRYING without an
            // errorCode.
            val error = getErrorMessage(responseBody)
            Logger.warn(this, error)
            ReceiptVerifierResult(
                code = VerifierResultCode.KEEP_TRYING,
                errorMessage = error,
            )
        } else {
            // Any remaining status, such as 400, 404 or a 3xx, is final and reports the status
            // code as errorCode.
            val error = getErrorMessage(responseBody)
            Logger.warn(this, error)
            ReceiptVerifierResult(
                code = VerifierResultCode.FAILURE,
                errorMessage = error,
                errorCode = response.statusCode,
            )
        }
    }

    private companion object {
        const val ENABLED_SERVICES_PARAMETER = "enabled_services"
        /**
         * Every verification request is sent with exponential backoff capped at two attempts.
         */
        val OPTIONS = NetworkingRequestOptions(
            exponentialBackoffMaxAttempts = 2,
        )
    }
}
