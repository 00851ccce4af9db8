/*
 * Keeps an in-memory set of Google purchases that callers add, remove, clear and look up by sku.
 * Each change replaces the immutable set rather than mutating it.
 */
package com.beltatia.platform.services.purchases.google

import com.eldatec.libs.core.Logger

/**
 * Helper class that keeps local track on the purchases you have made in Google
 */
internal class PurchasedProductsManager {

    private var purchaseSet: Set<GooglePurchase> = emptySet()

    fun addPurchase(purchase: GooglePurchase) {
        purchaseSet = purchaseSet + purchase
    }

    fun removePurchase(purchase: GooglePurchase) {
        purchaseSet = purchaseSet - purchase
    }

    fun clearPurchases() {
        purchaseSet = emptySet()
    }

    fun getPurchasedProducts() = purchaseSet.toList()

    /**
     * Returns the first purchase whose sku matches, or null when none is tracked.
     */
    fun getPurchase(productId: String): GooglePurchase? {
        Logger.log(this, "Getting purchase with id: $productId")
        return purchaseSet.firstOrNull { it.sku == productId }
    }
}
