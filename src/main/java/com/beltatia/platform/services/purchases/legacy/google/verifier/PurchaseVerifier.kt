/*
 * Turns a callback-based receipt check into a suspending yes/no answer for one Google purchase.
 * validatePurchase passes the purchase to ReceiptVerifier with a listener, and whichever outcome
 * callback fires records analytics when enabled, reports to PurchasesListener where the flow
 * allows, and resumes the suspended caller. Valid receipts are also cached and acknowledged before
 * the consumer hears of success.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.legacy.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.legacy.google.toDomain
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Adapts ReceiptVerifier.ReceiptValidatorListener callbacks
 * (onValidReceipt/onInvalidReceipt/onException) into the boolean-returning
 * suspend validatePurchase API, while owning the listener's side effects:
 * purchased-product caching, analytics, acknowledgement, and consumer callbacks.
 */
internal class PurchaseVerifier(
    private val receiptVerifier: ReceiptVerifier,
    internal val purchasesListener: PurchasesListener,
    private val eventsSender: VerifierEventsSender,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val purchaseAcknowledger: PurchaseAcknowledger,
) {
    /**
     * Returns true only from onValidReceipt, false from either failure callback, or whatever the
     * verifier hands to onJoinedResult for restores of items not already owned.
     */
    suspend fun validatePurchase(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        shouldSendAnalyticsEvents: Boolean = true,
    ): Boolean {
        // The coroutine stays suspended until one listener callback or onJoinedResult resumes it.
        return suspendCoroutine { continuation ->
            val onJoinedResult = if (isPurchaseRestore && !isAlreadyOwned) {
                { result: Boolean -> continuation.resume(result) }
            } else {
                // Null for every case except a restore of an unowned item, e.g.
                // isPurchaseRestore=true with isAlreadyOwned=false gets a callback, while
                // false/false or true/true get null.
                null
            }

            receiptVerifier.verifyReceipt(
                purchase,
                object : ReceiptVerifier.ReceiptValidatorListener {
                    override fun onException(exception: Exception) {
                        if (shouldSendAnalyticsEvents) {
                            eventsSender.sendFailedEvent(
                                purchase,
                                isPurchaseRestore,
                                isAlreadyOwned,
                                exception,
                            )
                        }

                        // During a restore, failures reach analytics only and are not reported to
                        // the consumer as purchase errors.
                        if (!isPurchaseRestore) {
                            purchasesListener.onPurchaseError(
                                PurchaseErrorResult(
                                    purchase.sku,
                                    PurchaseErrorType.RECEIPT_FAILED_TO_VALIDATE,
                                    exception.message ?: "Failed to verify receipt",
                                ),
                            )
                        }

                        continuation.resume(false)
                    }

                    override fun onInvalidReceipt(
                        purchase: GooglePurchase,
                        errorCode: Int,
                        errorMessage: String,
                    ) {
                        if (shouldSendAnalyticsEvents) {
                            eventsSender.sendDeniedEvent(
                                purchase,
                                isPurchaseRestore,
                                isAlreadyOwned,
                                errorCode,
                                errorMessage,
                            )
                        }

                        // As in onException, restore failures stay silent toward
                        // PurchasesListener; a normal purchase reports RECEIPT_INVALID with the
                        // verifier's message.
                        if (!isPurchaseRestore) {
                            purchasesListener.onPurchaseError(
                                PurchaseErrorResult(
                                    purchase.sku,
                                    PurchaseErrorType.RECEIPT_INVALID,
                                    errorMessage,
                                ),
                            )
                        }

                        continuation.resume(false)
                    }

                    override fun onValidReceipt(purchase: GooglePurchase) {
                        // Caching happens first, before analytics and acknowledgement, so the
                        // product is recorded even if acknowledgement later does not complete.
                        purchasedProductsManager.addPurchase(purchase)

                        if (shouldSendAnalyticsEvents) {
                            eventsSender.sendSuccessEvents(
                                purchase,
                                isPurchaseRestore,
                                isAlreadyOwned,
                            )
                        }

                        // Consumer success is deferred to the acknowledgement completion lambda
                        // rather than announced immediately.
                        purchaseAcknowledger.acknowledgePurchase(purchase) {
                            // A restore of an unowned item (true, false) gets no success callback
                            // here, while a fresh purchase or an owned restore does.
                            if (!isPurchaseRestore || isAlreadyOwned) {
                                purchasesListener.onPurchaseSuccess(purchase.toDomain())
                            }
                        }

                        // Resumes right away, without waiting for the acknowledgement lambda, so
                        // the caller may see true before onPurchaseSuccess runs.
                        continuation.resume(true)
                    }
                },
                onJoinedResult,
            )
        }
    }
}
