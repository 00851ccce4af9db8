/*
 * Holds optional per-request options together with a mutable transport and an internal config,
 * both null until assigned.
 */
package com.beltatia.platform.api.networking

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.networking.NetworkingConfig
import com.beltatia.platform.services.networking.NetworkingTransport

class NetworkingOptions(val requestOptions: NetworkingRequestOptions? = null) {
    @PlatformBindingApi
    var transport: NetworkingTransport? = null

    internal var config: NetworkingConfig? = null
}
