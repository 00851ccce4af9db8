/*
 * Consumes Google purchases of consumable SKUs through a server call on a coroutine. The
 * synchronized consumeProduct passes non-consumable SKUs straight to onSuccess, rejects a token
 * that is already in flight, records the token, resets the retry wait for the purchase's operation
 * name and then starts consumeProductInternal. That method launches on the dispatcher and releases
 * the token once the server answers. On SUCCESS it removes the purchase from the products manager,
 * reports analytics and calls onSuccess. FAILURE only reports, while KEEP_TRYING reports and hands
 * a rerun of itself to retryHelper, which warns when retries run out.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager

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
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Tokens with a consumption in flight, added under the synchronized consumeProduct and removed
     * from the coroutine once the server answers, whatever the result code.
     */
    private val tokensToBeConsumed = mutableSetOf<String>()

    private fun consumeProductInternal(purchase: GooglePurchase, onSuccess: () -> Unit) {

        CoroutineScope(dispatcher).launch {

            val response = server.consumePurchase(purchase)
            Logger.log(this@launch, "onConsumeResponse resultCode: $response")

            // The token is released before the code is examined, so while a KEEP_TRYING retry
            // waits, a new consumeProduct call for the same token is accepted.
            tokensToBeConsumed.remove(purchase.token)
            when (response.code) {
                PurchaseConsumerResultCode.SUCCESS -> {
                    purchasedProductsManager.removePurchase(purchase)
                    purchasesAnalytics.onConsumeSucceeded(
                            purchase.sku,
                            retryHelper.getCurrentRetryCount(getRetryPurchaseConsumptionOperationName(purchase))
                    )
                    onSuccess()
                }
                PurchaseConsumerResultCode.FAILURE -> {
                    Logger.log(this@launch, "consume failed reason:${response.errorMessage}")
                    // A null errorCode is reported as 0, and the retry count is read under the
                    // same operation name that consumeProduct reset.
                    purchasesAnalytics.onConsumeFailed(purchase.sku, response.errorCode ?: 0, "Consume failed reason: ${response.errorMessage}", retryHelper.getCurrentRetryCount(getRetryPurchaseConsumptionOperationName(purchase)))
                }
                PurchaseConsumerResultCode.KEEP_TRYING -> {
                    Logger.log(this@launch, "consume failed reason:${response.errorMessage}")
                    purchasesAnalytics.onConsumeFailed(purchase.sku, response.errorCode ?: 0, "Consume failed reason: ${response.errorMessage}", retryHelper.getCurrentRetryCount(getRetryPurchaseConsumptionOperationName(purchase)))
                    // The rerun calls consumeProductInternal directly, skipping the duplicate
                    // check, the token bookkeeping and the wait reset done in consumeProduct. The
                    // last lambda runs when the helper stops retrying.
                    retryHelper.retry(
                            getRetryPurchaseConsumptionOperationName(purchase),
                            { consumeProductInternal(purchase, onSuccess) },
                            {
                                Logger.warn(
                                        this@launch,
                                        "Reached max retries consuming purchase (sku=${purchase.sku}); " +
                                                "item was paid for but not granted. error: ${response.errorMessage}"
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
                this@PurchaseConsumer,
                "Token was already scheduled to be consumed - skipping..."
            )
            purchasesAnalytics.onConsumeFailed(
                sku,
                PurchaseErrorType.ALREADY_CONSUMING.errorCode,
                "Already scheduled to be consumed",
                0
            )
            return true
        }

        return false
    }

    private fun isNonConsumable(sku: String): Boolean {
        return !consumableSkus.contains(sku)
    }

    @Synchronized
    fun consumeProduct(purchase: GooglePurchase, onSuccess: () -> Unit) {
        if (isNonConsumable(purchase.sku)) {
            // Non-consumables need no server call, so success is signalled at once and no
            // analytics event is sent.
            return onSuccess()
        }

        purchasesAnalytics.onConsumeRequested(purchase.sku, "GOOGLE".lowercase(), purchase.gameProductId)
        Logger.log(this@PurchaseConsumer, "Consuming product; sku=${purchase.sku}")

        // The request event is sent before this check, so a duplicate produces both a requested
        // event and a failed event with retry count 0.
        if (isAlreadyConsuming(purchase.sku, purchase.token)) {
            return
        }

        tokensToBeConsumed.add(purchase.token)

        // The wait is reset only here and never on retries, so each new request starts from a
        // reset wait for this purchase's operation name.
        retryHelper.resetWaitTime(getRetryPurchaseConsumptionOperationName(purchase))
        consumeProductInternal(purchase, onSuccess)
    }

    internal fun getRetryPurchaseConsumptionOperationName(purchase: GooglePurchase): String {
        // The name is keyed by purchase id, so id 42 gives "consume_purchase:42", and retry state
        // is kept per purchase rather than per SKU or token.
        return "consume_purchase:${purchase.id}"
    }
}
