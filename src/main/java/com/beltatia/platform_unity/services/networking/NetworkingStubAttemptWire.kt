package com.beltatia.platform_unity.services.networking

// A request attempt seen by the stub, identified by id.
data class NetworkingStubAttemptWire(
    val id: Int,
    val method: String,
    val url: String,
    val headers: List<NetworkingHeaderWire>,
    val isHeld: Boolean,
)
