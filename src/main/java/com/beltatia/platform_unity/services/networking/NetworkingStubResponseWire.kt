/*
 * Describes a stubbed response; by default status is zero, nothing failed or timed out, and no
 * headers are present.
 */
package com.beltatia.platform_unity.services.networking

data class NetworkingStubResponseWire(
    val statusCode: Int = 0,
    val errorMessage: String = "",
    val isTimeout: Boolean = false,
    val failedAttempts: Int = 0,
    val headers: List<NetworkingHeaderWire> = emptyList()
)
