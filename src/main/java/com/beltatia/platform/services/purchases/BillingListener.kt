package com.beltatia.platform.services.purchases

import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult

/**
 * What the [BillingManager]'s billing reports back to the game.
 */
interface BillingListener {
    fun onPaymentOk(sku: String, orderId: String)

    fun onPurchaseSuccess(sku: String, orderId: String, expirationDate: Long)

    fun onPurchaseError(result: PurchaseErrorResult)

    fun onPurchasesRestoreFinished(success: Boolean, purchases: List<Purchase>)

    fun onProductsUpdateFailed(errorReason: String)

    /**
     * @param notLoaded the skus asked for that the store did not return
     */
    fun onProductsUpdateFinished(notLoaded: List<String>)

    fun onPurchasesDisabled(errorReason: String)
}
