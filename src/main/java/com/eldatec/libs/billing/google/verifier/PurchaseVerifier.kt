/*
 * Wraps ReceiptVerifier's callback-based receipt check in a suspending call that returns true only
 * for a valid receipt. On a valid receipt, the purchase is stored in PurchasedProductsManager,
 * reported to BillingAnalytics, then acknowledged, and BillingListener learns of the success from
 * the acknowledgment callback. An invalid receipt or an exception is reported to analytics and to
 * BillingListener, and the call returns false.
 */
package com.eldatec.libs.billing.google.verifier

import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.PurchasedProductsManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PurchaseVerifier(private val receiptVerifier: ReceiptVerifier,
                       private val billingListener: BillingListener,
                       private val billingAnalytics: BillingAnalytics,
                       private val purchasedProductsManager: PurchasedProductsManager,
                       private val purchaseAcknowledger: PurchaseAcknowledger) {

    suspend fun validatePurchase(purchase: GooglePurchase, analyticsParams: Map<String, String>): Boolean {
        // The caller stays suspended until ReceiptVerifier invokes one of the three callbacks
        // below.
        return suspendCoroutine { cont ->
            receiptVerifier.verifyReceipt(purchase, object : ReceiptVerifier.ReceiptValidatorListener {
                override fun onValidReceipt(purchase: GooglePurchase) {
                    val result = PurchaseInfo(purchase.sku, purchase.orderId, purchase.token, purchase.isSubscription, purchase.subscriptionExpireTime)
                    purchasedProductsManager.addPurchaseInfo(result)
                    billingAnalytics.onReceiptValidationSucceeded(purchase.sku, purchase.orderId)
                    billingAnalytics.onPurchaseFlowCompleted(purchase.sku, purchase.orderId, analyticsParams)
                    // The coroutine resumes on the next line without waiting for the
                    // acknowledgment, so callers can see true before onPurchaseFinished fires.
                    purchaseAcknowledger.acknowledgePurchase(purchase) { billingListener.onPurchaseFinished(result, BillingListener.PurchaseResult.SUCCESS) }
                    cont.resume(true)
                }

                // Unlike the valid path, nothing is stored in PurchasedProductsManager here.
                override fun onInvalidReceipt(purchase: GooglePurchase) {
                    val result = PurchaseInfo(purchase.sku, purchase.orderId, purchase.token, purchase.isSubscription, purchase.subscriptionExpireTime)
                    billingAnalytics.onReceiptValidationDenied(purchase.sku, purchase.orderId)
                    billingListener.onPurchaseFinished(result, BillingListener.PurchaseResult.RECEIPT_INVALID)
                    cont.resume(false)
                }

                // No PurchaseInfo is built because the exception carries no purchase, and the call
                // returns false as it does for an invalid receipt.
                override fun onException(e: Exception) {
                    billingAnalytics.onReceiptValidationFailed(e.message)
                    billingListener.onException(e)
                    cont.resume(false)
                }
            })
        }
    }

}
