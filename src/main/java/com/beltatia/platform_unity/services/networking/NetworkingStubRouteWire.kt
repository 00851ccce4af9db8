package com.beltatia.platform_unity.services.networking

// A stubbed route: method and path to match, or the default route, and its answer.
data class NetworkingStubRouteWire(
    val method: String? = "",
    val path: String? = "",
    val isDefault: Boolean = false,
    val answer: NetworkingStubAnswerWire? = NetworkingStubAnswerWire(),
)
