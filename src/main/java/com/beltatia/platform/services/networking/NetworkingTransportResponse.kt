/*
 * Holds one transport call's result: body bytes, status code, optional error text, error and
 * timeout flags, and optional headers.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.networking.NetworkingHeader

@PlatformBindingApi
data class NetworkingTransportResponse(
    val data: ByteArray?,
    val statusCode: Int,
    val errorMessage: String?,
    val isError: Boolean,
    val isTimeout: Boolean,
    val headers: List<NetworkingHeader>? = null,
)
