/*
 * Routes a billing update result through verification, local flag bookkeeping and listener
 * callbacks. handlePurchasesUpdate rejects non-OK result codes at once. Otherwise purchased
 * entries are processed concurrently through processOKPurchase, which checks them with isValid and
 * then records, acknowledges and reports them, while canceled or refunded entries go to
 * processInvalidPurchases. Per-product refund and cancel state is kept as boolean
 * SharedPreferences entries keyed by the SKU plus a suffix, written by refund and cancel and read
 * by isRefunded and isCanceled. The external listener hears of the overall finish only when
 * shouldCallExternalListener is set.
 */
package com.eldatec.libs.billing.google

import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.BillingResponse
import com.beltatia.platform.services.purchases.google.GooglePurchase
import android.content.SharedPreferences

import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.verifier.PurchaseVerifier
import com.eldatec.libs.billing.google.verifier.ReceiptVerifier
import com.eldatec.libs.billing.google.verifier.SubscriptionVerifier
import com.eldatec.libs.core.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * All collaborators are injected, and validatorSkuAcceptList decides which SKUs go through the
 * verifiers.
 */
class UpdatePurchaseHandler(
    private val sharedPrefs: SharedPreferences,
    private val billingAnalytics: BillingAnalytics,
    private val billingListener: BillingListener,
    private val subscriptionVerifier: SubscriptionVerifier,
    private val purchaseVerifier: PurchaseVerifier,
    private val validatorSkuAcceptList: List<String>,
    private val receiptVerifier: ReceiptVerifier,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val purchaseAcknowledger: PurchaseAcknowledger
) {

    fun handlePurchasesUpdate(
        resultCode: Int,
        purchases: List<GooglePurchase>,
        shouldCallExternalListener: Boolean,
        analyticsParams: Map<String, Map<String, String>>,
    ) {
        Logger.log(this, "handlePurchasesUpdate resultCode: ${BillingResponse.getByCode(resultCode).label}")
        // 0 is the OK response code
        if (resultCode != 0) {
            // A failed result is reported to analytics as a failed restore, and the external
            // listener, if enabled, gets false without any purchase being looked at.
            billingAnalytics.onRestorePurchasesFailed(resultCode, "failed")
            if (shouldCallExternalListener) {
                billingListener.onPurchasesUpdateFinished(false)
            }
            return
        }

        // With the Unconfined dispatcher the coroutine starts on the calling thread and runs until
        // its first suspension, so handlePurchasesUpdate may return before the verifiers finish.
        CoroutineScope(Dispatchers.Unconfined).launch {
            val processPurchasesJobs = ArrayList<Deferred<Unit>>()
            for (purchase in purchases) {
                // 0: purchased
                if (purchase.purchaseState == 0) {
                    // Purchased entries run as async children so their verifications can overlap,
                    // while other states are handled inline in list order.
                    processPurchasesJobs.add(
                        async {
                            processOKPurchase(purchase, analyticsParams)
                        }
                    )
                } else {
                    processInvalidPurchases(purchase, shouldCallExternalListener)
                }
            }
            // awaitAll suspends until every purchased entry is done, and if any of them throws it
            // rethrows, so the success callback below is not reached.
            processPurchasesJobs.awaitAll()
            if (shouldCallExternalListener) {
                billingListener.onPurchasesUpdateFinished(true)
            }
        }
    }

    private suspend fun processOKPurchase(
        purchase: GooglePurchase,
        analyticsParams: Map<String, Map<String, String>>
    ) {
        // Every purchased entry counts as a restore success for analytics before its validity is
        // known.
        billingAnalytics.onRestorePurchasesSucceeded()
        if (purchase.isSubscription) {
            // The cached expiration time is set on the purchase before validation, so the
            // PurchaseInfo objects built later carry it.
            purchase.subscriptionExpireTime = SubscriptionCache.getInstance().getCachedSubscriptionExpirationTime(purchase.sku)
        }
        val valid = isValid(
            purchase,
            analyticsParams[purchase.sku] ?: mapOf(),
            receiptVerifier, purchaseVerifier, subscriptionVerifier, validatorSkuAcceptList
        )

        if (valid) {
            processPurchasedState(purchase)
            // Analytics completion is recorded only for SKUs outside the accept list, and these
            // are also passed to addPurchaseInfo here, after processPurchasedState has done so.
            if (!isOnAcceptList(purchase, validatorSkuAcceptList)) {
                val params = analyticsParams[purchase.sku] ?: mapOf()
                billingAnalytics.onPurchaseFlowCompleted(
                    purchase.sku,
                    purchase.orderId,
                    params
                )
                val purchaseInfo =
                    PurchaseInfo(
                        purchase.sku,
                        purchase.orderId,
                        purchase.token,
                        purchase.isSubscription,
                        purchase.subscriptionExpireTime
                    )
                purchasedProductsManager.addPurchaseInfo(purchaseInfo)
            }
        }
    }

    /**
     * SKUs outside validatorSkuAcceptList are accepted without any check. For a listed SKU, a
     * subscription always goes to subscriptionVerifier, while a one-time purchase goes to
     * purchaseVerifier unless receiptVerifier already lists its id. For example, a one-time
     * purchase whose id is in verifiedPurchases returns true with no verifier call.
     */
    private suspend fun isValid(
        purchase: GooglePurchase,
        analyticsParams: Map<String, String>,
        receiptVerifier: ReceiptVerifier,
        purchaseVerifier: PurchaseVerifier,
        subscriptionVerifier: SubscriptionVerifier,
        validatorSkuAcceptList: List<String>
    ): Boolean {
        return if (!isOnAcceptList(purchase, validatorSkuAcceptList)) {
            true
        } else {
            val alreadyVerified =
                receiptVerifier.verifiedPurchases.any { it.id == purchase.id }
            if (purchase.isSubscription || !alreadyVerified) {
                if (!purchase.isSubscription) {
                    purchaseVerifier.validatePurchase(purchase, analyticsParams)
                } else {
                    subscriptionVerifier.validateSubscription(purchase)
                }
            } else {
                true
            }
        }
    }

    private fun isOnAcceptList(
        purchase: GooglePurchase,
        validatorSkuAcceptList: List<String>
    ) =
            validatorSkuAcceptList.contains(purchase.sku)

    /**
     * Clears both stored flags for the SKU by writing false, then acknowledges the purchase.
     * onPurchaseFinished with SUCCESS fires from the acknowledger's callback, not directly here.
     */
    private fun processPurchasedState(purchase: GooglePurchase) {
        val purchaseInfo =
                PurchaseInfo(
                    purchase.sku,
                    purchase.orderId,
                    purchase.token,
                    purchase.isSubscription,
                    purchase.subscriptionExpireTime
                )
        purchasedProductsManager.addPurchaseInfo(purchaseInfo)
        refund(purchase.sku, false)
        cancel(purchase.sku, false)

        purchaseAcknowledger.acknowledgePurchase(purchase) {
            billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.SUCCESS)
        }
    }

    private fun processInvalidPurchases(
        purchase: GooglePurchase,
        shouldCallExternalListener: Boolean,

    ) {
        // Any state other than the two below is ignored.
        when (purchase.purchaseState) {
            // 1: canceled
            1 -> {
                // isCanceled reads an unset key as true, so a SKU with no stored flag skips this
                // branch. A SKU whose flag processPurchasedState wrote as false is notified once,
                // after which both flags become true and repeat updates are silent.
                if (!isCanceled(purchase.sku)) {
                    if (shouldCallExternalListener) {
                        billingListener.onCancelProduct(purchase.sku)
                    }
                    refund(purchase.sku, true)
                    cancel(purchase.sku, true)
                }
            }
            // 2: refunded
            2 -> {
                // Refunds follow the same pattern: both flags are set to true, so a later cancel
                // update for the same SKU is skipped too.
                if (!isRefunded(purchase.sku)) {
                    if (shouldCallExternalListener) {
                        billingListener.onRefundProduct(purchase.sku)
                    }
                    refund(purchase.sku, true)
                    cancel(purchase.sku, true)
                }
            }
            else -> Unit
        }
    }

    /**
     * Keys are the SKU plus a suffix, so SKU gold stores goldRefund. apply updates the in-memory
     * values at once and writes to disk in the background.
     */
    private fun refund(productId: String, refund: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean(productId + "Refund", refund)
        editor.apply()
    }

    private fun cancel(productId: String, cancel: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean(productId + "Cancel", cancel)
        editor.apply()
    }

    /**
     * The default of true means a product never recorded here reads as canceled.
     */
    private fun isCanceled(productId: String): Boolean {
        return sharedPrefs.getBoolean(productId + "Cancel", true)
    }

    private fun isRefunded(productId: String): Boolean {
        return sharedPrefs.getBoolean(productId + "Refund", true)
    }
}
