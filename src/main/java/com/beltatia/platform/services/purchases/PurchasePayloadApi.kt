package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.networking.Networking

/**
 * Server side of the purchase payloads: reaches the backend through the [Networking] that
 * [serverProvider] gives once the platform is built (null before).
 */
internal class PurchasePayloadApi(
    val serverProvider: () -> Networking?,
)
