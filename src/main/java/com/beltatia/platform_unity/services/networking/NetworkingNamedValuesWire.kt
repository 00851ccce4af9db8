package com.beltatia.platform_unity.services.networking

import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequestHeader

/**
 * Name + values list (query parameters and request headers share this shape) in its Unity bridge
 * representation.
 */
data class NetworkingNamedValuesWire(
    val name: String = "",
    val values: List<String> = emptyList(),
) {

    /** Core query parameter. */
    fun toQueryParameter() = NetworkingQueryParameter(name, values)

    /** Core request header. */
    fun toRequestHeader() = NetworkingRequestHeader(name, values)
}
