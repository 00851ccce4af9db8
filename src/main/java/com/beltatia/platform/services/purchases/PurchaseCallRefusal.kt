package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.purchases.PurchaseBuyError

/**
 * A call to purchases was refused for general reasons:
 *
 * 1. The client has not been initialized.
 * 2. A SKU that was passed was not initialized.
 * 3. No activity is in the foreground.
 *
 * Payloads carry a canonical [code]; [toBuyError] maps it to the matching typed [PurchaseBuyError].
 *
 * @param code The canonical wire code for this error.
 * @param message A human-readable description.
 * @param field The offending argument name, when the error is field-scoped.
 */
@PlatformBindingApi
data class PurchaseCallRefusal(
    val code: String,
    val message: String,
    val field: String? = null,
) {
    /** Maps this refusal to the typed callback form; the code alone picks the branch. */
    internal fun toBuyError(): PurchaseBuyError = purchaseBuyErrorOf(code, message)

    /**
     * The codes chosen here decide what toBuyError returns, through purchaseBuyErrorOf.
     */
    companion object {
        /** The signal Purchases was not initialized when it was called. */
        fun notInitialized(): PurchaseCallRefusal = PurchaseCallRefusal(
            code = "NOT_INITIALIZED",
            message = "Purchases is not initialized.",
        )

        /**
         * The payment could not start because there is no foreground activity to show it on.
         * Reported as a payment failure.
         */
        internal fun noForegroundActivity(): PurchaseCallRefusal = PurchaseCallRefusal(
            code = "PAYMENT_FAILED",
            message = "No activity is in the foreground to show the purchase on.",
        )

        /**
         * A call arrived for a product SKU that is not in the loaded list.
         */
        fun productNotLoaded(sku: String): PurchaseCallRefusal {
            // The SKU appears only in the message. The field stays null, so this refusal is not
            // field-scoped.
            return PurchaseCallRefusal(
                code = "PRODUCT_NOT_LOADED",
                message = "The SKU '$sku' was not initialized.",
            )
        }
    }

    /**
     * The format lists all three properties, and field prints as null when it is absent.
     */
    override fun toString(): String {
        return "PurchaseCallRefusal(code=$code, message=$message, field=$field)"
    }
}
