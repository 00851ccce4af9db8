/*
 * Request payload that pairs a tenant with the SKU and purchase token to consume.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

data class PurchaseConsumerRequestBody(
    val tenantId: String,
    val sku: String,
    val purchaseToken: String
)
