/*
 * Stores one header's name and value alongside a separate key string.
 */
package com.beltatia.platform_unity.services.networking

data class NetworkingStoredHeaderWire(
    val key: String,
    val name: String,
    val value: String
)
