/*
 * Header record that pairs a key with the header's name and value.
 */
package com.beltatia.platform.services.networking

data class NetworkingStoredHeader(val key: String, val name: String, val value: String)
