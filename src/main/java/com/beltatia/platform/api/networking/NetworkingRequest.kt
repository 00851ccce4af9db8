/*
 * Describes a request by method and URL, with defaulted query parameters, headers, body bytes and
 * options, usable from Java via JvmOverloads.
 */
package com.beltatia.platform.api.networking

data class NetworkingRequest @JvmOverloads constructor(
    val method: HttpMethod,
    val url: String,
    val queryParameters: List<NetworkingQueryParameter> = emptyList(),
    val headers: List<NetworkingRequestHeader> = emptyList(),
    val body: ByteArray? = null,
    val options: NetworkingRequestOptions? = null,
)
