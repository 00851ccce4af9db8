package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.AccountRecoveryMessage
import com.beltatia.platform.services.accountrecovery.PlatformAccountFailure
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes
import java.nio.charset.StandardCharsets

/**
 * Exchanges a Google Play Games Services authorisation code for a credential payload by
 * POSTing it to the authentication service's exchange route.
 *
 * The request body carries `tenant_id`, `code` and `provider`. A
 * [NetworkingError][com.beltatia.platform.api.networking.NetworkingError] from the
 * transport surfaces as [PlatformAccountFailure] with the underlying status code.
 *
 * @property networking The transport used to send the exchange request.
 * @property identification The identification capability; the exchange body carries
 * `tenant_id` from its `tenantId`.
 */
class GooglePlayGamesTokenExchanger(
    private val networking: Networking,
    private val identification: Identification,
) {
    /**
     * Exchanges [authCode] for the credential, completing [success] with the payload — the
     * `token`, the `access_token`, and the decoded `metadata` map — or [failure].
     *
     * @param authCode The authorisation code to redeem.
     * @param success Completed with the payload the service hands back.
     * @param failure Completed with a status-code-carrying [PlatformAccountFailure] when the
     * request fails or the response cannot be decoded.
     */
    fun exchange(
        authCode: String?,
        success: (ExchangedTokenPayload) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
    ) {
        // mapOf keeps insertion order, so the JSON keys are written as tenant_id, code, provider.
        val body = mapOf(
            TENANT_ID to identification.tenantId,
            CODE to authCode,
            PROVIDER to PROVIDER_NAME,
        )
        val request = NetworkingRequest(
            method = HttpMethod.POST,
            url = EXCHANGE_ROUTE,
            body = requestGson.toJson(body).toByteArray(StandardCharsets.UTF_8),
        )

        // Each path below invokes at most one of success or failure, then returns.
        networking.send(request) { outcome ->
            when (outcome) {
                is Outcome.Failure -> {
                    // No body to decode on a transport failure; the failure carries the
                    // response's status code.
                    logNotDecoded()
                    val statusCode = outcome.error.response.statusCode
                    // The message ends with the status code; for example, the message "Bad
                    // request" with status 400 yields "Bad request (400)".
                    failure(PlatformAccountFailure(statusCode, "${outcome.error.message} ($statusCode)"))
                }
                is Outcome.Success -> {
                    val response = outcome.value
                    // A response flagged not to be decoded ends here, and neither success nor
                    // failure is invoked.
                    if (!response.decodeBody) {
                        logNotDecoded()
                        return@send
                    }
                    val bytes = response.body
                    // A missing body fails with the response's own status code, even when that
                    // status is 2xx.
                    if (bytes == null) {
                        logDecodeFailure(null)
                        failure(
                            PlatformAccountFailure(
                                response.statusCode,
                                AccountRecoveryMessage.deserializationFailed(NO_BODY_MESSAGE),
                            ),
                        )
                        return@send
                    }
                    // Both the catch and the run block return from the send callback, so success
                    // below only ever sees a non-null decoded value.
                    val decoded = try {
                        // Bytes are read as UTF-8, the same encoding used for the request body.
                        responseGson.fromJson(String(bytes, StandardCharsets.UTF_8), ExchangeTokenResponse::class.java)
                    } catch (cause: RuntimeException) {
                        // A malformed body is a deserialization failure.
                        logDecodeFailure(cause)
                        failure(
                            PlatformAccountFailure(
                                response.statusCode,
                                AccountRecoveryMessage.deserializationFailed(cause.message),
                            ),
                        )
                        return@send
                    } ?: run {
                        // An empty or `null` body decodes to nothing usable.
                        logDecodeFailure(null)
                        failure(
                            PlatformAccountFailure(
                                response.statusCode,
                                AccountRecoveryMessage.deserializationFailed(NO_BODY_MESSAGE),
                            ),
                        )
                        return@send
                    }

                    // `metadata` is forwarded as a plain map of its decoded values.
                    success(
                        ExchangedTokenPayload(
                            token = decoded.token,
                            accessToken = decoded.accessToken,
                            metadata = decoded.metadata?.let { metadataValues(it) },
                        ),
                    )
                }
            }
        }
    }

    /**
     * This is also used on transport failures, where no body is decoded.
     */
    private fun logNotDecoded() =
        AccountRecoveryLog.d(
            "$NETWORKING_PREFIX The response carries no body; leaving ExchangeTokenResponse undecoded.",
        )

    /**
     * The cause is null when no exception was thrown and only the body was absent or decoded to
     * nothing.
     */
    private fun logDecodeFailure(cause: Throwable?) =
        AccountRecoveryLog.w(
            "$NETWORKING_PREFIX Failed to deserialize response as " +
                "ExchangeTokenResponse; treating as a deserialization error.",
            cause,
        )

    companion object {
        /** The authentication service's `provider` value for this integration. */
        val PROVIDER_NAME: String = ProviderTypes.toCanonicalString(ProviderType.GOOGLE_PLAY_GAMES)

        private const val NETWORKING_PREFIX = "[Networking]"

        /** The request-body field naming the authorisation code. */
        private const val CODE = "code"

        /** The request-body field naming the tenant the exchange is for. */
        private const val TENANT_ID = "tenant_id"

        /** The request-body field naming the provider being exchanged. */
        private const val PROVIDER = "provider"

        /**
         * The message carried when a 2xx response carries no body to decode, so the response
         * is unusable.
         */
        private const val NO_BODY_MESSAGE = "The response carries no body to decode."

        /** The authentication service's absolute exchange endpoint. */
        val EXCHANGE_ROUTE: String =
            "https://auth-api.example/exchange"

        /**
         * The request-body codec. `serializeNulls()` keeps an absent `tenantId`/`authCode` as an
         * explicit `null` in the body rather than dropping the key.
         */
        private val requestGson = GsonBuilder().serializeNulls().create()

        /** The response decoder, shared rather than rebuilt per call. */
        private val responseGson = Gson()

        /**
         * Converts the decoded [metadata] object to a plain `Map<String, Any?>`, keeping the
         * entry order. Each value is converted by [metadataValue].
         */
        private fun metadataValues(metadata: JsonObject): Map<String, Any?> =
            metadata.entrySet().associate { (key, value) -> key to metadataValue(value) }

        /**
         * Numbers are kept numeric (a whole number becomes [Long], anything else [Double]);
         * booleans become [Boolean]; strings become [String]; JSON `null` becomes `null`; any
         * other element is returned as is.
         */
        private fun metadataValue(json: JsonElement): Any? =
            when {
                // Without this check, a JSON null would reach the next branch and be returned as a
                // JsonNull element.
                json.isJsonNull -> null
                // Objects and arrays stay as Gson elements, so nested metadata is not turned into
                // maps or lists.
                !json.isJsonPrimitive -> json
                else ->
                    with(json.asJsonPrimitive) {
                        when {
                            isBoolean -> asBoolean
                            // Whole numbers are parsed as Long from their literal text, and
                            // everything else falls back to Double. For example, "42" gives 42L,
                            // "1.5" gives 1.5, "1e3" gives 1000.0, and "9223372036854775808", one
                            // past Long.MAX_VALUE, gives a Double.
                            isNumber -> asString.toLongOrNull() ?: asDouble
                            else -> asString
                        }
                    }
            }
    }
}
