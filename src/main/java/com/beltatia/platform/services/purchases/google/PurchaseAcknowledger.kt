/*
 * Acknowledges Google Play purchases through a BillingClient, then calls back once the purchase is
 * acknowledged or needs no acknowledging. A failed response schedules another attempt through
 * RetryHelper under the "acknowledgePurchase" key, which all purchases share. A success resets
 * that key's wait time.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.eldatec.libs.core.Logger

class PurchaseAcknowledger(private val retryHelper: RetryHelper) {
    /**
     * Must be assigned before acknowledgePurchase is first called; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    fun acknowledgePurchase(purchase: GooglePurchase, onPurchaseAcknowledged: () -> Unit) {
        // Only unacknowledged purchases in the purchased state (0) need acknowledging
        if (!purchase.isAcknowledged && purchase.purchaseState == 0) {
            Logger.log(this, "acknowledging purchase ${purchase.sku}")
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.token).build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                onAcknowledgeResponse(purchase, onPurchaseAcknowledged, result)
            }
        } else {
            // Purchases that are already acknowledged, or that are in any other state, complete
            // synchronously here without a billing call.
            onPurchaseAcknowledged()
        }
    }

    private fun onAcknowledgeResponse(
        purchase: GooglePurchase,
        onPurchaseAcknowledged: () -> Unit,
        result: BillingResult
    ) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.log(this, "purchase acknowledged: ${purchase.sku}")
            retryHelper.resetWaitTime("acknowledgePurchase")
            onPurchaseAcknowledged()
        } else {
            retryHelper.retryInfinitely("acknowledgePurchase") {
                // Each retry re-runs the state check on the same GooglePurchase object, so the
                // callback fires only once an acknowledgement succeeds.
                acknowledgePurchase(purchase, onPurchaseAcknowledged)
            }
        }
    }
}
