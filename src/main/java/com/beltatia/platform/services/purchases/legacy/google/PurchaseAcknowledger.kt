/*
 * Acknowledges a purchase through the billing client when it is unacknowledged and has
 * purchaseState 0; otherwise it reports completion at once. A failed acknowledgement is retried
 * through the retry helper under the "acknowledgePurchase" key. The completion callback runs only
 * after a successful acknowledgement or when no acknowledgement is needed. The billing client must
 * be assigned before any purchase that needs acknowledging is passed in.
 */
package com.beltatia.platform.services.purchases.legacy.google

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.RetryHelper

/**
 * Acknowledges purchases that weren't acknowledged before.
 */
internal class PurchaseAcknowledger(
    private val retryHelper: RetryHelper,
) {
    /**
     * Read only on the acknowledging branch; reaching it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    fun acknowledgePurchase(purchase: GooglePurchase, onPurchaseAcknowledged: () -> Unit) {
        if (!purchase.isAcknowledged && purchase.purchaseState == 0) {
            Logger.log(this, "acknowledging purchase ${purchase.sku}")
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.token)
                .build()

            // The billing result comes back asynchronously, and a response code of 0 is treated as
            // success.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == 0) {
                    Logger.log(this, "purchase acknowledged: ${purchase.sku}")
                    // Clears the wait for this key so a later failure starts its retries from the
                    // reset wait time.
                    retryHelper.resetWaitTime("acknowledgePurchase")
                    onPurchaseAcknowledged.invoke()
                } else {
                    // Any non-zero code re-runs this whole method with the same purchase object
                    // and callback. If acknowledgement keeps failing, the callback never fires.
                    retryHelper.retryInfinitely(
                        "acknowledgePurchase",
                        { acknowledgePurchase(purchase, onPurchaseAcknowledged) }
                    )
                }
            }
        } else {
            onPurchaseAcknowledged.invoke()
        }
    }
}
