/*
 * Builds, for an owned product, a Runnable that asks the BillingClient to consume its purchase
 * token; on success the purchase leaves PurchasedProductsManager, and in every case the listener
 * hears the product id, order id and outcome. billingClient must be assigned before any returned
 * Runnable runs.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.beltatia.platform.services.purchases.ConsumeInfo
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.core.Logger

/** Consumes an owned purchase so that it can be bought again. */
class PurchaseConsumer(
    private val billingListener: BillingListener,
    private val purchasedProductsManager: PurchasedProductsManager,
) {
    lateinit var billingClient: BillingClient

    /** The consumption of the owned purchase of [productId]; null when nothing of it is owned. */
    fun getConsumeRunnable(productId: String): Runnable? {
        val purchase = purchasedProductsManager.getPurchase(productId)
        if (purchase == null) {
            Logger.log(this, "Nothing to consume; productId=%s", productId)
            return null
        }
        return Runnable {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.token.orEmpty()).build()
            billingClient.consumeAsync(params) { result, _ ->
                val success = result.responseCode == BillingClient.BillingResponseCode.OK
                // Only a successful consume forgets the purchase locally, so after a failure it
                // can still be consumed again.
                if (success) {
                    purchasedProductsManager.removePurchaseInfo(purchase)
                }
                billingListener.onConsumeFinished(ConsumeInfo(productId, purchase.orderId.orEmpty()), success)
            }
        }
    }
}
