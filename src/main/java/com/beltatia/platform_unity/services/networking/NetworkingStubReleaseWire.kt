package com.beltatia.platform_unity.services.networking

// Releases the attempt with the given id using the given answer.
data class NetworkingStubReleaseWire(
    val id: Int = 0,
    val answer: NetworkingStubAnswerWire? = NetworkingStubAnswerWire(),
)
