package com.beltatia.platform_unity.services.networking

// Stubbed response: status code, error message, timeout and hold flags, and headers.
data class NetworkingStubAnswerWire(
    val statusCode: Int = 0,
    val errorMessage: String? = "",
    val isTimeout: Boolean = false,
    val isHeld: Boolean = false,
    val headers: List<NetworkingHeaderWire>? = emptyList(),
)
