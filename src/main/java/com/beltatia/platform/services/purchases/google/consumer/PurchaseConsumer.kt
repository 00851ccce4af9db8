/*
 * Sends purchases of consumable SKUs to a server to be consumed, reports each outcome to analytics
 * and retries when the server answers KEEP_TRYING. consumeProduct is the only public entry point.
 * It passes non-consumables straight to onSuccess, rejects tokens already pending, records the
 * token and resets the retry wait, then hands off to consumeProductInternal. That method does the
 * server call on a coroutine. The set of pending tokens is shared between the two paths: it is
 * filled under the lock and emptied by the coroutine.
 */
package com.beltatia.platform.services.purchases.google.consumer

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.RetryHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PurchaseConsumer(
    internal var consumableSkus: Set<String>,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val server: PurchaseConsumerServer,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val retryHelper: RetryHelper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Tokens whose server consume call is in flight; used to reject a second request for the same
     * token.
     */
    private val tokensToBeConsumed = mutableSetOf<String>()

    /**
     * Launches a new coroutine on the dispatcher, so this returns before the server answers;
     * onSuccess runs on that coroutine only for SUCCESS.
     */
    private fun consumeProductInternal(purchase: GooglePurchase, onSuccess: () -> Unit) {
        CoroutineScope(dispatcher).launch {
            val serverResponse = server.consumePurchase(purchase)
            Logger.log(this, "onConsumeResponse resultCode: $serverResponse")
            // The token is dropped before the result is checked, so after any response the same
            // token is accepted again.
            tokensToBeConsumed.remove(purchase.token)
            when (serverResponse.code) {
                PurchaseConsumerResultCode.SUCCESS -> {
                    purchasedProductsManager.removePurchase(purchase)
                    purchasesAnalytics.onConsumeSucceeded(
                        purchase.sku,
                        retryHelper.getCurrentRetryCount(getRetryPurchaseConsumptionOperationName(purchase))
                    )
                    onSuccess()
                }

                PurchaseConsumerResultCode.FAILURE -> {
                    Logger.log(
                        this, "consume failed reason:${serverResponse.errorMessage}"
                    )
                    purchasesAnalytics.onConsumeFailed(
                        purchase.sku,
                        serverResponse.errorCode ?: 0,
                        "Consume failed reason: ${serverResponse.errorMessage}",
                        retryHelper.getCurrentRetryCount(getRetryPurchaseConsumptionOperationName(purchase))
                    )
                }

                PurchaseConsumerResultCode.KEEP_TRYING -> {
                    Logger.log(
                        this, "consume failed reason:${serverResponse.errorMessage}"
                    )
                    purchasesAnalytics.onConsumeFailed(
                        purchase.sku,
                        serverResponse.errorCode ?: 0,
                        "Consume failed reason: ${serverResponse.errorMessage}",
                        retryHelper.getCurrentRetryCount(getRetryPurchaseConsumptionOperationName(purchase))
                    )
                    // The re-run calls consumeProductInternal directly, skipping the consumable
                    // check, the duplicate check and the wait-time reset.
                    retryHelper.retry(
                        getRetryPurchaseConsumptionOperationName(purchase),
                        { consumeProductInternal(purchase, onSuccess) },
                        {
                            // Runs once retryHelper stops retrying; it only logs, and onSuccess is
                            // never called.
                            Logger.warn(
                                this,
                                "Reached max retries consuming purchase (sku=${purchase.sku}); item was paid for but not granted. error: ${serverResponse.errorMessage}"
                            )
                        }
                    )
                }
            }
        }
    }


    private fun isAlreadyConsuming(sku: String, purchaseToken: String): Boolean {
        if (tokensToBeConsumed.contains(purchaseToken)) {
            Logger.log(
                this@PurchaseConsumer, "Token was already scheduled to be consumed - skipping..."
            )
            // Duplicates are reported with retry count 0 and the ALREADY_CONSUMING code.
            purchasesAnalytics.onConsumeFailed(
                sku,
                StoreErrorType.ALREADY_CONSUMING.errorCode,
                "Already scheduled to be consumed",
                0
            )
            return true
        }

        return false
    }

    private fun isNonConsumable(sku: String): Boolean {
        // Any SKU missing from consumableSkus counts as non-consumable; with an empty set every
        // purchase goes straight to onSuccess.
        return !consumableSkus.contains(sku)
    }

    @Synchronized
    fun consumeProduct(purchase: GooglePurchase, onSuccess: () -> Unit) {
        if (isNonConsumable(purchase.sku)) {
            onSuccess()
            return
        }

        purchasesAnalytics.onConsumeRequested(
            purchase.sku, "GOOGLE".lowercase(), purchase.gameProductId
        )
        Logger.log(this@PurchaseConsumer, "Consuming product; sku=${purchase.sku}")

        if (isAlreadyConsuming(purchase.sku, purchase.token)) {
            return
        }
        // The token is recorded before launching, so a repeat call with the same token is rejected
        // until the server responds.
        tokensToBeConsumed.add(purchase.token)
        retryHelper.resetWaitTime(getRetryPurchaseConsumptionOperationName(purchase))

        consumeProductInternal(purchase, onSuccess)
    }

    /**
     * Retry key per purchase id, e.g. id "abc" gives "consume_purchase:abc"; used for both retries
     * and retry-count analytics.
     */
    internal fun getRetryPurchaseConsumptionOperationName(purchase: GooglePurchase) =
        "consume_purchase:${purchase.id}"
}
