/*
 * Verifies a Google purchase receipt and turns the callback-based receipt verifier into a
 * suspending call that returns true for a valid receipt and false otherwise. A valid receipt is
 * recorded with the purchased-products manager, can send analytics and is then acknowledged.
 * Invalid receipts and verification exceptions can send denied or failed events. The purchases
 * listener is told directly only for new purchases or restores of already owned items; in the
 * other case the verifier's joined-result callback gets the continuation.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.toDomain
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class PurchaseVerifier(
    private val receiptVerifier: ReceiptVerifier,
    private val purchasesListener: PurchasesListener,
    private val eventsSender: VerifierEventsSender,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val purchaseAcknowledger: PurchaseAcknowledger,
) {
    /**
     * Suspends until the verifier calls one of the listener methods below, each of which resumes
     * the continuation. Analytics events go out unless shouldSendAnalyticsEvents is false.
     */
    suspend fun validatePurchase(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        shouldSendAnalyticsEvents: Boolean = true,
    ): Boolean = suspendCoroutine { continuation ->
        receiptVerifier.verifyReceipt(
            purchase = purchase,
            listener = object : ReceiptVerifier.ReceiptValidatorListener {
                override fun onValidReceipt(purchase: GooglePurchase) {
                    // The purchase is recorded before analytics and acknowledgement run.
                    purchasedProductsManager.addPurchase(purchase)
                    if (shouldSendAnalyticsEvents) eventsSender.sendSuccessEvents(purchase, isPurchaseRestore, isAlreadyOwned)

                    // The listener's success callback runs only after acknowledgement completes,
                    // so onPurchaseSuccess follows acknowledgement.
                    purchaseAcknowledger.acknowledgePurchase(purchase) {
                        if (shouldPostDirectlyToCallback(isPurchaseRestore, isAlreadyOwned)) {
                            purchasesListener.onPurchaseSuccess(purchase.toDomain(isAlreadyOwned))
                        }
                    }

                    // Resumes with true right away, without waiting for the acknowledgement
                    // callback above.
                    continuation.resume(true)
                }

                override fun onInvalidReceipt(
                    purchase: GooglePurchase,
                    errorCode: Int,
                    errorMessage: String,
                ) {
                    if (shouldSendAnalyticsEvents) eventsSender.sendDeniedEvent(purchase, isPurchaseRestore, isAlreadyOwned, errorCode, errorMessage)
                    // A restore of a not-yet-owned purchase (isPurchaseRestore true,
                    // isAlreadyOwned false) posts no error here, and the call still resumes with
                    // false.
                    if (shouldPostDirectlyToCallback(isPurchaseRestore, isAlreadyOwned)) {
                        purchasesListener.onPurchaseError(
                            PurchaseErrorResult(
                                purchase.sku,
                                StoreErrorType.RECEIPT_INVALID,
                                errorMessage
                            )
                        )
                    }

                    continuation.resume(false)
                }

                override fun onException(exception: Exception) {
                    if (shouldSendAnalyticsEvents) eventsSender.sendFailedEvent(purchase, isPurchaseRestore, isAlreadyOwned, exception)
                    if (shouldPostDirectlyToCallback(isPurchaseRestore, isAlreadyOwned)) {
                        purchasesListener.onPurchaseError(
                            PurchaseErrorResult(
                                purchase.sku,
                                StoreErrorType.RECEIPT_FAILED_TO_VALIDATE,
                                exception.message ?: "Failed to verify receipt"
                            )
                        )
                    }

                    continuation.resume(false)
                }
            },
            // Restores of purchases not yet owned resume once the joined result arrives
            onJoinedResult = if (shouldPostDirectlyToCallback(isPurchaseRestore, isAlreadyOwned)) null else continuation::resume
        )
    }

    /**
     * New purchase gives true whatever isAlreadyOwned is; restore of an owned item gives true;
     * restore of an unowned item gives false.
     */
    private fun shouldPostDirectlyToCallback(isPurchaseRestore: Boolean, isAlreadyOwned: Boolean) =
        !isPurchaseRestore || isAlreadyOwned
}
