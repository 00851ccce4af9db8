/*
 * Holds purchased products in memory as an immutable set that is replaced on each add, remove or
 * clear. Lists returned earlier are therefore unaffected by later changes, and PurchaseInfo
 * entries that are equal are stored only once.
 */
package com.eldatec.libs.billing.google

import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.core.Logger

class PurchasedProductsManager {

    private var purchasedProductSet = setOf<PurchaseInfo>()
    val purchasedProducts get() = purchasedProductSet.toList()

    fun getPurchase(productId: String): PurchaseInfo? {
        Logger.log(this, "Getting purchase with id: $productId")
        // Returns the first entry whose sku matches, or null when none does.
        return purchasedProductSet.firstOrNull { it.sku == productId }
    }

    fun addPurchaseInfo(purchaseInfo: PurchaseInfo) {
        purchasedProductSet += purchaseInfo
    }

    fun removePurchaseInfo(purchaseInfo: PurchaseInfo) {
        purchasedProductSet -= purchaseInfo
    }

    fun clearPurchases() {
        purchasedProductSet = emptySet()
    }

}
