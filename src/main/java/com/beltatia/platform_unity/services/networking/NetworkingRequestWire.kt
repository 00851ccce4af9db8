package com.beltatia.platform_unity.services.networking

import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.NetworkingRequest

/**
 * Request envelope in its Unity bridge representation, carrying every request field except the
 * body, which is passed in separately.
 */
data class NetworkingRequestWire(
    val method: String = "",
    val url: String = "",
    val queryParameters: List<NetworkingNamedValuesWire> = emptyList(),
    val headers: List<NetworkingNamedValuesWire> = emptyList(),
    val options: NetworkingOptionsWire = NetworkingOptionsWire(),
) {

    /**
     * Core request built from the envelope and the separately passed body.
     */
    fun toRequest(body: ByteArray?) = NetworkingRequest(
        httpMethodOf(method),
        url,
        queryParameters.map { it.toQueryParameter() },
        headers.map { it.toRequestHeader() },
        body,
        options.toOptions(),
    )

    /**
     * Method matching is exact and case-sensitive, so "get" or " GET" yields UNKNOWN. Any other
     * verb, such as HEAD or OPTIONS, also yields UNKNOWN, as does the empty default method string
     * in a request built without one.
     */
    companion object {

        /**
         * Core [HttpMethod] for a wire method string; unmapped strings map to
         * [HttpMethod.UNKNOWN].
         */
        fun httpMethodOf(wire: String): HttpMethod = when (wire) {
            "GET" -> HttpMethod.GET
            "PUT" -> HttpMethod.PUT
            "POST" -> HttpMethod.POST
            "PATCH" -> HttpMethod.PATCH
            "DELETE" -> HttpMethod.DELETE
            else -> HttpMethod.UNKNOWN
        }
    }
}
