/*
 * Handles Google purchase results: each purchased item is first reported to the listener, then
 * either accepted directly or passed to the purchase verifier, depending on whether it is a
 * subscription, is already among the receipt verifier's verified purchases, or is already recorded
 * as unfinished. processPurchases runs every purchased item as its own coroutine, collects the
 * boolean outcomes and, for a restore, reports the overall result. The set of processed ids is
 * filled only by subscriptions found already verified.
 */
package com.beltatia.platform.services.purchases.legacy.google

import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.google.UnfinishedTransactionsManager
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.legacy.google.verifier.PurchaseVerifier
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal class PurchasesHandler(
    private val purchasesAnalytics: PurchasesAnalytics,
    val purchasesListener: PurchasesListener,
    private val purchaseVerifier: PurchaseVerifier,
    private val receiptVerifier: ReceiptVerifier,
    val purchasedProductsManager: PurchasedProductsManager,
    private val unfinishedTransactionsManager: UnfinishedTransactionsManager
) {

    /**
     * Gets ids of subscriptions that were already verified; other code reads it only through
     * alreadyProcessedPurchases.
     */
    private val alreadyProcessedPurchasesSet = mutableSetOf<String>()

    val alreadyProcessedPurchases: Set<String>
        get() = alreadyProcessedPurchasesSet


    internal suspend fun processOKPurchase(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean
    ): Boolean {
        // The listener hears about the payment before validation, so onPaymentOk fires even when
        // validation later returns false.
        purchasesListener.onPaymentOk(purchase.toDomain())

        return validate(purchase, isPurchaseRestore, isAlreadyOwned)
    }

    private fun sendPaymentSucceededEvent(purchase: GooglePurchase, isPurchaseRestore: Boolean) {
        // Restores emit no payment-succeeded event; the store name is sent as "google".
        if (!isPurchaseRestore) {
            purchasesAnalytics.onPaymentSucceeded(
                purchase.sku,
                purchase.orderId,
                purchase.purchaseTime,
                "GOOGLE".lowercase(),
                purchase.gameProductId
            )
        }
    }

    private suspend fun validate(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean
    ): Boolean {
        // Matching is by purchase id, while unfinished transactions below are keyed by sku.
        val isPurchaseAlreadyInVerifiedPurchases =
            receiptVerifier.getVerifiedPurchases().any { it.id == purchase.id }

        if (purchase.isSubscription) {
            // Subscriptions are always marked unfinished before verification, whether or not they
            // were verified before.
            unfinishedTransactionsManager.saveUnfinishedTransaction(purchase.sku)


            if (!isPurchaseAlreadyInVerifiedPurchases) {
                sendPaymentSucceededEvent(purchase, isPurchaseRestore)
            } else {
                alreadyProcessedPurchasesSet.add(purchase.id)
            }

            // The last argument is true for a new subscription or any restore; for example, an
            // already verified subscription outside a restore passes false.
            return purchaseVerifier.validatePurchase(
                purchase,
                isPurchaseRestore,
                isAlreadyOwned,
                !isPurchaseAlreadyInVerifiedPurchases || isPurchaseRestore
            )
        } else {
            val isTransactionAlreadyInUnfinished =
                unfinishedTransactionsManager.unfinishedTransactions.contains(purchase.sku)

            // A one-time product already verified, not pending as unfinished, and not an
            // owned-item check is stored directly and counts as success without calling the
            // verifier.
            if (isPurchaseAlreadyInVerifiedPurchases &&
                !isTransactionAlreadyInUnfinished &&
                !isAlreadyOwned
            ) {
                purchasedProductsManager.addPurchase(purchase)
                return true
            } else {
                // Every other one-time product is marked unfinished, announced, and sent to the
                // verifier.
                unfinishedTransactionsManager.saveUnfinishedTransaction(purchase.sku)

                sendPaymentSucceededEvent(purchase, isPurchaseRestore)

                return purchaseVerifier.validatePurchase(
                    purchase,
                    isPurchaseRestore,
                    isAlreadyOwned
                )
            }
        }
    }

    fun processPurchases(
        purchasesList: List<GooglePurchase>,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean = false
    ) {
        Logger.log(this, "handlePurchasesUpdate")

        // Launch returns at once; the outcome reaches the caller only through the listener.
        CoroutineScope(Dispatchers.Unconfined).launch {
            // Only purchases in state 0 (purchased) are processed
            val purchaseResults =
                purchasesList.filter { it.purchaseState == 0 }
                    .map {
                        async {
                            processOKPurchase(it, isPurchaseRestore, isAlreadyOwned)
                        }
                    }.awaitAll()

            // Only a restore that is not an owned-item check reports back: any false result gives
            // failure with an empty list, otherwise success with all stored products, including
            // when no item was in the purchased state.
            if (!isAlreadyOwned && isPurchaseRestore) {
                if (purchaseResults.contains(false)) {
                    purchasesListener.onPurchasesRestoreFinished(false, listOf())
                } else {
                    purchasesListener.onPurchasesRestoreFinished(
                        true,
                        purchasedProductsManager.getPurchasedProducts()
                            .map { it.toDomain() })
                }
            }
        }
    }
}
