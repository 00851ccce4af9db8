/*
 * One restored purchase inside RestorePurchasesArgs; Gson writes these property names as JSON
 * keys.
 */
package com.beltatia.platform_unity.services.purchases.legacy

class RestoredPurchase(
    val Sku: String,
    val OrderId: String,
    val ExpirationDate: Long
)
