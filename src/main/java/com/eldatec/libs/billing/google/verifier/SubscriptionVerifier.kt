/*
 * Checks a Google subscription purchase with a receipt verifier only when it is within a day of
 * expiring, and turns the verifier's callbacks into a suspend result. A valid receipt saves any
 * free trial, moves the cached expiry forward if it advanced, stamps the verification time and
 * acknowledges the purchase. An invalid receipt or an exception is reported to analytics and the
 * listener, and yields false.
 */
package com.eldatec.libs.billing.google.verifier

import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.FreeTrialHandler
import com.eldatec.libs.billing.google.PurchasedProductsManager
import com.eldatec.libs.billing.google.SubscriptionCache
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SubscriptionVerifier(
    private val receiptVerifier: ReceiptVerifier,
    private val billingListener: BillingListener,
    private val billingAnalytics: BillingAnalytics,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val purchaseAcknowledger: PurchaseAcknowledger,
    private val freeTrialHandler: FreeTrialHandler
) {
    var payloadBuilder: PayloadBuilder? = null

    /**
     * Returns true without calling the verifier when expiry is at least a day away, true for a
     * valid receipt, and false otherwise. Each path must resume cont exactly once, because a
     * second resume of a suspendCoroutine continuation throws IllegalStateException.
     */
    suspend fun validateSubscription(purchase: GooglePurchase) = suspendCoroutine<Boolean> { cont ->
        if (!shouldVerifySubscription(purchase.subscriptionExpireTime)) {
            cont.resume(true)
            // Without this return, the verifier would still run and resume cont a second time.
            return@suspendCoroutine
        }

        // Validate the subscription receipt and report the outcome to the listener.
        receiptVerifier.verifyReceipt(purchase, object : ReceiptVerifier.ReceiptValidatorListener {
            override fun onValidReceipt(purchase: GooglePurchase) {

                val purchaseInfo = PurchaseInfo(
                    purchase.sku, purchase.orderId, purchase.token,
                    purchase.isSubscription, purchase.subscriptionExpireTime, purchase.isFreeTrial
                )
                // This runs for every valid receipt, even when the cached expiry is not advanced.
                freeTrialHandler.saveFreeTrial(purchaseInfo)

                val cache = SubscriptionCache.getInstance()
                val cachedExpirationTime = cache.getCachedSubscriptionExpirationTime(purchase.sku)
                // The comparison is strictly greater, so re-verifying the same renewal with an
                // equal expiry adds nothing and fires no expiration update.
                if (purchase.subscriptionExpireTime > cachedExpirationTime) {
                    // The subscription is valid and has been renewed, update the expire time
                    cache.cacheSubscriptionExpirationTime(
                        purchase.sku,
                        purchase.subscriptionExpireTime
                    )
                    purchasedProductsManager.addPurchaseInfo(purchaseInfo)
                    billingListener.onSubscriptionExpirationUpdated(purchaseInfo)
                }

                // The timestamp is stamped whether or not the expiry advanced, and the invalid
                // path stamps it too.
                cache.updateLastSubscriptionVerificationTimestamp(purchase.sku)

                // The success callback fires only when the acknowledger invokes it, and cont is
                // resumed below without waiting for it.
                purchaseAcknowledger.acknowledgePurchase(purchase) {
                    // There's already a listener for successful purchases, notify it here.
                    billingListener.onPurchaseFinished(
                        purchaseInfo,
                        BillingListener.PurchaseResult.SUCCESS
                    )
                }

                cont.resume(true)
            }

            override fun onInvalidReceipt(purchase: GooglePurchase) {
                // Surface this error to clients.
                val cache = SubscriptionCache.getInstance()

                // Record when this subscription was last verified
                cache.updateLastSubscriptionVerificationTimestamp(purchase.sku)
                // Unlike the valid path, this PurchaseInfo is built without the free-trial flag.
                val purchaseInfo = PurchaseInfo(
                    purchase.sku, purchase.orderId, purchase.token,
                    purchase.isSubscription, purchase.subscriptionExpireTime
                )

                billingAnalytics.onReceiptValidationDenied(purchase.sku, purchase.orderId)

                billingListener.onPurchaseFinished(
                    purchaseInfo,
                    BillingListener.PurchaseResult.RECEIPT_INVALID
                )

                cont.resume(false)
            }

            // Errors resolve to false like an invalid receipt, but they reach the listener through
            // onException, not onPurchaseFinished.
            override fun onException(e: Exception) {
                billingAnalytics.onReceiptValidationFailed(e.message)
                billingListener.onException(e)
                cont.resume(false)
            }
        })
    }

    /**
     * For example, an expiry two hours away gives 7,200,000 ms, which is below 86,400,000, so it
     * is verified, while one three days away is skipped. An expiry already passed gives a negative
     * gap and is always verified.
     */
    private fun shouldVerifySubscription(expirationTimestamp: Long): Boolean {
        // Only attempt to validate a subscription if it expires in less than one day.
        val timeUntilExpiration = expirationTimestamp - Date().time
        return timeUntilExpiration < TimeUnit.DAYS.toMillis(1)
    }
}
