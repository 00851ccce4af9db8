package com.beltatia.platform.api.networking

import com.beltatia.platform.api.Outcome
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun NetworkingResponse.header(name: String): String? {
    // A null header list gives null, the same as no matching header.
    val headers = headers ?: return null
    // The last header with a matching name (case-insensitive) wins
    return headers.asReversed().firstOrNull { it.name.equals(name, ignoreCase = true) }?.value
}

/**
 * Suspends until completion fires. Cancelling does not stop the request, and a resume after
 * cancellation is ignored.
 */
suspend fun Networking.send(request: NetworkingRequest): Outcome<NetworkingResponse, NetworkingError> =
    suspendCancellableCoroutine { continuation ->
        // Do nothing on cancel
        this@send.send(request) { result ->
            continuation.resume(result)
        }
    }
