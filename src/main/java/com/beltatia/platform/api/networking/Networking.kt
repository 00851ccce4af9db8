/*
 * Declares a callback-based network sender whose completion receives an Outcome of either a
 * response or a NetworkingError. It also sets, reads and removes platform headers, which are
 * exposed as a map from key to header.
 */
package com.beltatia.platform.api.networking

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.networking.NetworkingAttemptObserver

interface Networking {
    /**
     * The completion is nullable here, unlike in the overload that takes an attempt observer.
     */
    fun send(request: NetworkingRequest, completion: ((Outcome<NetworkingResponse, NetworkingError>) -> Unit)?)

    @PlatformBindingApi
    fun send(
        request: NetworkingRequest,
        attempts: NetworkingAttemptObserver,
        completion: (Outcome<NetworkingResponse, NetworkingError>) -> Unit
    )
    @PlatformBindingApi
    fun setPlatformHeader(key: String, value: String)

    @PlatformBindingApi
    fun setPlatformHeader(headers: List<NetworkingHeader>, isEnabledOnNative: Boolean = false)

    @PlatformBindingApi
    val platformHeaders: Map<String, NetworkingHeader>

    @PlatformBindingApi
    fun removePlatformHeader(key: String)
}
