@file:JvmName("PurchaseCallRefusalKt")

package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.purchases.PurchaseBuyError
import com.beltatia.platform.api.purchases.PurchaseError

/** Maps a canonical wire code to the typed [PurchaseBuyError]; unknown codes land in the catch-all. */
internal fun purchaseBuyErrorOf(canonicalCode: String, message: String): PurchaseBuyError =
    when (canonicalCode) {
        "NOT_INITIALIZED" -> PurchaseError.NotInitialized(message)
        "PRODUCT_NOT_LOADED" -> PurchaseError.ProductNotLoaded(message)
        "USER_CANCELED" -> PurchaseError.UserCanceled(message)
        "PURCHASE_PENDING" -> PurchaseError.PurchasePending(message)
        "INVALID_RECEIPT" -> PurchaseError.InvalidReceipt(message)
        "RECEIPT_VALIDATION_FAILED" -> PurchaseError.ReceiptValidationFailed(message)
        "CHECKOUT_URL_REQUEST_FAILED" -> PurchaseError.CheckoutUrlRequestFailed(message)
        else -> PurchaseError.PaymentFailed(message)
    }
