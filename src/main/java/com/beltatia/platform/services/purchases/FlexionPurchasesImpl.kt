package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.purchases.AghanimPurchaseParams
import com.beltatia.platform.api.purchases.FlexionPurchase
import com.beltatia.platform.api.purchases.FlexionPurchases
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.api.purchases.PurchaseBuyError
import com.beltatia.platform.api.purchases.PurchaseError
import com.beltatia.platform.api.purchases.PurchaseParams
import com.beltatia.platform.api.purchases.StripePurchaseParams

/**
 * The canonical [FlexionPurchases], buying through the wrapped [PurchasesImpl]
 * and admitting only Flexion purchases as success.
 */
class FlexionPurchasesImpl internal constructor(
    internal val purchases: PurchasesImpl,
) : FlexionPurchases {

    /**
     * Delegates to the wrapped store, so the value is read on every access.
     */
    override val storeUrl: String get() = purchases.getStoreUrl()

    override fun buy(
        request: PurchaseParams,
        completion: (Outcome<FlexionPurchase, PurchaseBuyError>) -> Unit,
    ) {
        // A web checkout is refused before the wrapped store is called, so no purchase flow starts
        // and completion runs once with that failure.
        refusal(request)?.let {
            completion(Outcome.Failure(it))
            return
        }
        purchases.buy(request) { outcome ->
            completion(asFlexion(outcome))
        }
    }

    /**
     * Admits only a [FlexionPurchase] as success. Any other successful purchase
     * is handed to the pending delivery and reported as a payment failure;
     * failures pass through unchanged.
     */
    internal fun asFlexion(
        outcome: Outcome<Purchase, PurchaseBuyError>,
    ): Outcome<FlexionPurchase, PurchaseBuyError> = when (outcome) {
        is Outcome.Failure -> outcome
        is Outcome.Success -> {
            val purchase = outcome.value
            if (purchase is FlexionPurchase) {
                Outcome.Success(purchase)
            } else {
                // A success that is not Flexion is still handed on as pending before this caller
                // is told the payment failed.
                purchases.deliverAsPending(purchase)
                Outcome.Failure(
                    PurchaseError.PaymentFailed(NOT_FLEXION_PURCHASE),
                )
            }
        }
    }

    /**
     * A [StripePurchaseParams] or [AghanimPurchaseParams] sells through a web
     * checkout and is refused here with a payment failure.
     */
    internal fun refusal(request: PurchaseParams): PurchaseBuyError? = when (request) {
        is StripePurchaseParams, is AghanimPurchaseParams ->
            PurchaseError.PaymentFailed(WEB_CHECKOUT_REFUSAL)
        else -> null
    }

    private companion object {
        /**
         * These texts are the only detail a caller gets inside PaymentFailed about why the buy was
         * refused.
         */
        const val NOT_FLEXION_PURCHASE =
            "The store did not report a Flexion purchase; it arrives through " +
                "pendingPurchaseSucceededEvent."
        const val WEB_CHECKOUT_REFUSAL =
            "A web checkout does not sell through Flexion; buy it with " +
                "Purchases.buy."
    }
}
