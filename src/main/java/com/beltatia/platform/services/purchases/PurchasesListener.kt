/*
 * Declares the callbacks a purchases service reports through: purchase success and error, payment
 * confirmation, restore results, product-update results and purchases being disabled. The
 * companion builds a listener that holds no target of its own and hands each callback to whatever
 * listener a supplier returns at that moment.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.purchases.Purchase

interface PurchasesListener {
    fun onPurchaseSuccess(purchase: Purchase)
    fun onPurchaseError(result: PurchaseErrorResult)
    /**
     * Calls may omit errorType, so it is null unless the caller gives one.
     */
    fun onPurchasesRestoreFinished(success: Boolean, purchases: List<Purchase>, errorType: StoreErrorType? = null)
    fun onProductsUpdateFinished(skusNotLoaded: List<String>)
    fun onPurchasesDisabled(errorReason: String)
    fun onProductsUpdateFailed(errorReason: String)
    fun onPaymentOk(purchase: Purchase)

    companion object {
        // The supplier runs again on every callback, so the target can be swapped or cleared
        // later. A null result drops that event with no error.
        fun forwardingTo(current: () -> PurchasesListener?): PurchasesListener {
            return object : PurchasesListener {
                override fun onPurchaseSuccess(purchase: Purchase) {
                    current()?.onPurchaseSuccess(purchase)
                }

                override fun onPurchaseError(result: PurchaseErrorResult) {
                    current()?.onPurchaseError(result)
                }

                /**
                 * An override may not restate the default value. Callers still get the null
                 * default when they call through the interface type.
                 */
                override fun onPurchasesRestoreFinished(success: Boolean, purchases: List<Purchase>, errorType: StoreErrorType?) {
                    current()?.onPurchasesRestoreFinished(success, purchases, errorType)
                }

                override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
                    current()?.onProductsUpdateFinished(skusNotLoaded)
                }

                override fun onPurchasesDisabled(errorReason: String) {
                    current()?.onPurchasesDisabled(errorReason)
                }

                override fun onProductsUpdateFailed(errorReason: String) {
                    current()?.onProductsUpdateFailed(errorReason)
                }

                override fun onPaymentOk(purchase: Purchase) {
                    current()?.onPaymentOk(purchase)
                }
            }
        }
    }
}
