/*
 * Takes a batch of Google purchases, checks each one and reports the results to a listener and to
 * analytics. processPurchases starts one async job for each purchase whose purchaseState is 0.
 * Each job calls onPaymentOk. Then validate uses three facts to choose between calling
 * PurchaseVerifier and only recording the product locally: whether the purchase id is in the
 * receipt verifier's verified list, whether it is a subscription, and whether its SKU is stored as
 * unfinished. Every SKU that goes to the verifier is first saved as unfinished through
 * UnfinishedTransactionsManager. In a restore flow, the joined results of all jobs decide a single
 * onPurchasesRestoreFinished call.
 */
package com.beltatia.platform.services.purchases.google

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.google.verifier.PurchaseVerifier
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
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
    private val unfinishedTransactionsManager: UnfinishedTransactionsManager,
) {

    /**
     * Holds ids of subscription purchases that the receipt verifier had already verified. Entries
     * are only ever added, never removed, while this handler lives.
     */
    private val processedPurchases = mutableSetOf<String>()

    /**
     * Returns the live set typed as read-only, so later additions show through to callers holding
     * it.
     */
    fun getAlreadyProcessedPurchases(): Set<String> {
        return processedPurchases
    }

    private suspend fun processOKPurchase(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
    ): Boolean {
        // The listener hears about the payment before validation runs, so it is told even when
        // validation later returns false.
        purchasesListener.onPaymentOk(purchase.toDomain())

        return validate(purchase, isPurchaseRestore, isAlreadyOwned)
    }

    private fun sendPaymentSucceededEvent(purchase: GooglePurchase, isPurchaseRestore: Boolean) {
        // Restores replay existing purchases, so no payment-succeeded event is sent for them.
        if (!isPurchaseRestore) {
            purchasesAnalytics.onPaymentSucceeded(
                purchase.sku,
                purchase.orderId,
                purchase.purchaseTime,
                "GOOGLE".lowercase(),
                purchase.gameProductId,
            )
        }
    }

    private suspend fun validate(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
    ): Boolean {
        // True when any verified purchase shares this purchase's id.
        val purchaseAlreadyPresentInVerifications =
            (receiptVerifier.getVerifiedPurchases().filter { it.id == purchase.id }).isNotEmpty()

        if (purchase.isSubscription) {
            // Subscriptions are marked unfinished by SKU on every pass, whether or not they were
            // verified before.
            unfinishedTransactionsManager.saveUnfinishedTransaction(purchase.sku)
            if (!purchaseAlreadyPresentInVerifications) {
                sendPaymentSucceededEvent(purchase, isPurchaseRestore)
            } else {
                processedPurchases.add(purchase.id)
            }

            // If the purchase is already present in verifications, we only validate if it's a restore purchase flow.
            val shouldValidatePurchaseWithBackend = (!purchaseAlreadyPresentInVerifications || isPurchaseRestore)

            // Example: a subscription that was already verified, reached outside a restore, gets
            // false for the backend flag. A new subscription, or any restore, gets true.
            return purchaseVerifier.validatePurchase(
                purchase,
                isPurchaseRestore,
                isAlreadyOwned,
                shouldValidatePurchaseWithBackend,
            )
        } else {
            val isTransactionUnfinished =
                unfinishedTransactionsManager.unfinishedTransactions.contains(
                    purchase.sku,
                )
            // For a non-subscription that was already verified, has no unfinished SKU and is not
            // flagged as already owned, the verifier is skipped and true is returned. Any other
            // mix goes through full validation.
            if (purchaseAlreadyPresentInVerifications && !isTransactionUnfinished && !isAlreadyOwned) {
                // Item already suplied and transaction finished, so we add it to the purchased items map in case it queried from server has it not updated yet
                purchasedProductsManager.addPurchase(purchase)
                return true
            } else {
                // The SKU is recorded as unfinished before the verifier runs, and nothing in this
                // class removes it.
                unfinishedTransactionsManager.saveUnfinishedTransaction(purchase.sku)
                sendPaymentSucceededEvent(purchase, isPurchaseRestore)
                return purchaseVerifier.validatePurchase(purchase, isPurchaseRestore, isAlreadyOwned)
            }
        }
    }

    fun processPurchases(purchasesList: List<GooglePurchase>, isPurchaseRestore: Boolean, isAlreadyOwned: Boolean = false) {
        Logger.log(this, "handlePurchasesUpdate")

        // Runs in a fresh scope on the Unconfined dispatcher, so this method returns without
        // waiting. The jobs start on the caller's thread and stay there until their first
        // suspension.
        CoroutineScope(Dispatchers.Unconfined).launch {
            val purchasePromises: MutableList<Deferred<Boolean>> = ArrayList()

            for (purchase in purchasesList) {
                // Purchases with any other purchaseState are skipped and do not affect the restore
                // result.
                if (purchase.purchaseState == 0) {
                    val deferred = async {
                        processOKPurchase(purchase, isPurchaseRestore, isAlreadyOwned)
                    }
                    purchasePromises.add(deferred)
                }
            }

            // If any job throws, awaitAll rethrows and the restore callback below is not reached.
            val purchasesValidationResults = purchasePromises.awaitAll()

            // Only a restore that is not flagged as already owned reports completion.
            if (isPurchaseRestore && !isAlreadyOwned) {
                // An empty result list counts as success. So when no purchase has state 0, the
                // restore reports success with whatever purchasedProductsManager already holds.
                if (!purchasesValidationResults.contains(false)) {
                    purchasesListener.onPurchasesRestoreFinished(
                        success = true,
                        purchases = purchasedProductsManager.getPurchasedProducts().map { it.toDomain() },
                    )
                } else {
                    purchasesListener.onPurchasesRestoreFinished(
                        success = false,
                        purchases = emptyList(),
                        errorType = StoreErrorType.PURCHASE_RESTORE_FAILED,
                    )
                }
            }
        }
    }
}
