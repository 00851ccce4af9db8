/*
 * Pairs a query parameter name with its list of values.
 */
package com.beltatia.platform.api.networking

data class NetworkingQueryParameter(
    val name: String,
    val values: List<String>,
)
