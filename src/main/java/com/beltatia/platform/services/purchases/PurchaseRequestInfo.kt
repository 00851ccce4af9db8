package com.beltatia.platform.services.purchases

/**
 * The product a purchase flow was started for.
 */
internal data class PurchaseRequestInfo(
    val sku: String,
    val isSubscription: Boolean,
)
