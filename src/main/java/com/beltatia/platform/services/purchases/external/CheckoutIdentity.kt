/*
 * Plain holder of player, bundle, tenant and device ids, without Gson name mappings.
 */
package com.beltatia.platform.services.purchases.external

internal data class CheckoutIdentity(
    val playerId: String,
    val bundleId: String,
    val tenantId: String,
    val deviceId: String,
)
