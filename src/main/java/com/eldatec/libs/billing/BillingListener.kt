package com.eldatec.libs.billing

import com.beltatia.platform.services.purchases.ConsumeInfo

/** What a store's billing reports back to the game. */
interface BillingListener {
    enum class PurchaseResult { SUCCESS, FAILED, USER_CANCELED, SKU_INVALID, PRODUCT_ALREADY_OWNED, RECEIPT_INVALID, PURCHASE_PENDING }

    fun onBillingStarted(success: Boolean)
    fun onProductsUpdateFinished(success: Boolean)
    fun onPurchasesUpdateFinished(success: Boolean)
    fun onPurchaseFinished(purchaseInfo: PurchaseInfo, result: PurchaseResult)
    fun onConsumeFinished(consumeInfo: ConsumeInfo, success: Boolean)
    fun onCancelProduct(productId: String)
    fun onRefundProduct(productId: String)
    fun onSubscriptionExpirationUpdated(purchaseInfo: PurchaseInfo)
    fun onException(e: Exception)

    /** The store connected: billing has started. */
    fun onBillingSetupFinished() = onBillingStarted(true)

    /** The store has no billing on this device: billing could not start. */
    fun onBillingIsNotAvailable() = onBillingStarted(false)

    /** The connection dropped; the next request reconnects. */
    fun onBillingServiceDisconnected() {}
}
