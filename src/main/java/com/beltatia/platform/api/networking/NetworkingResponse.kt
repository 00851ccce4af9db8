package com.beltatia.platform.api.networking

import com.google.gson.Gson
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.networking.NetworkingImpl
import java.nio.charset.StandardCharsets

/**
 * Response of a networking request.
 *
 * @property statusCode HTTP status of the response.
 * @property body raw response body, if any.
 * @property errorMessage error message, if any.
 * @property headers response headers, if any.
 */

@ConsistentCopyVisibility
data class NetworkingResponse @JvmOverloads constructor(
    val statusCode: Int,
    val body: ByteArray?,
    val errorMessage: String?,
    val headers: List<NetworkingHeader>? = null,
) {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it and a copy decodes again; only
     * this module can set it.
     */
    @PlatformBindingApi
    var decodeBody: Boolean = true
        internal set

    /**
     * Decodes [body] into an instance of [type] using GSON.
     * @param type the target type to deserialize the JSON into.
     */
    fun <T> decode(type: Class<T>): Outcome<T, Exception> {
        // When decoding is skipped, decode reports success with a null value rather than a
        // failure.
        if (!decodeBody) {
            @Suppress("UNCHECKED_CAST")
            return Outcome.Success(null as T)
        }

        // The return leaves decode with a Failure before requireNotNull can throw.
        val jsonBody = requireNotNull(body) {
            return Outcome.Failure(IllegalStateException("The response carries no body to decode."))
        }

        return try {
            Outcome.Success(GSON.fromJson(String(jsonBody, StandardCharsets.UTF_8), type))
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    companion object {

        /**
         * Creates a pre-transport failure response.
         */
        @PlatformBindingApi
        fun preTransportFailure(): NetworkingResponse = NetworkingImpl.preTransportFailureResponse()

        private val GSON = Gson()
    }
}
