/*
 * Returns a new OkHttpNetworkingTransport, typed as NetworkingTransport, on each call.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
public fun createProductionNetworkingTransport(): NetworkingTransport = OkHttpNetworkingTransport()
