/*
 * Platform-supplied transport that sends a raw request and delivers its response through a
 * callback.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
interface NetworkingTransport {
    fun send(request: NetworkingTransportRequest, completion: (NetworkingTransportResponse) -> Unit)
}
