/*
 * Restore outcome that is serialized to JSON for Unity.
 */
package com.beltatia.platform_unity.services.purchases

class RestorePurchasesArgs(
    val Success: Boolean,
    val RestoredPurchases: List<RestoredPurchase>,
    val ErrorCode: Int,
)
