/*
 * Declares the internal networking contract layered on the public Networking interface. It covers
 * binding an identity, setting and reading platform headers, enabling telemetry and disposal, plus
 * a send variant that reports each attempt through callbacks before the final completion.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingHeader
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingResponse

/** Internal Networking capabilities. */
interface NetworkingInternal : Networking {
    fun bindIdentity(identification: Identification)

    fun setPlatformHeaders(headers: List<NetworkingHeader>)

    fun enableTelemetry()

    fun dispose()

    val isDisposed: Boolean

    fun platformHeaders(): List<NetworkingStoredHeader>

    /**
     * The completion gets only a NetworkingResponse, with no separate error, while the two attempt
     * callbacks receive an Int and a NetworkingAttempt along the way.
     */
    fun send(
        request: NetworkingRequest,
        onAttemptWillSend: (Int) -> Unit,
        onAttemptDidFinish: (NetworkingAttempt) -> Unit,
        completion: (NetworkingResponse) -> Unit,
    )
}
