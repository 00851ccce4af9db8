package com.beltatia.platform.api.networking

/**
 * A single header: one name with one value, as sent or received.
 */
data class NetworkingHeader(
    val name: String,
    val value: String,
)
