/*
 * Pairs a request header name with its list of values.
 */
package com.beltatia.platform.api.networking

data class NetworkingRequestHeader(
    val name: String,
    val values: List<String>,
)
