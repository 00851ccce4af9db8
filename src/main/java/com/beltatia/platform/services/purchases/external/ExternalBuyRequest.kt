package com.beltatia.platform.services.purchases.external

/**
 * A game's request to buy a product through an external store.
 */
data class ExternalBuyRequest(
    val sku: String,
    val productId: String?,
    val customDescription: String?,
    val customMetadata: Map<String, String>
)
