/*
 * Restore result that Gson turns into JSON for Unity, using these property names as keys.
 */
package com.beltatia.platform_unity.services.purchases.legacy

class RestorePurchasesArgs(
    val Success: Boolean,
    val RestoredPurchases: List<RestoredPurchase>
)
