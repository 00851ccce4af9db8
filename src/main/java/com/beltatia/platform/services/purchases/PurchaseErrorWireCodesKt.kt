/*
 * Turns each PurchaseError variant into its canonical wire-code string, the reverse direction of
 * purchaseBuyErrorOf. That reverse mapping covers only some codes, so a code such as
 * ALREADY_INITIALIZED comes back as PaymentFailed.
 */
@file:JvmName("PurchaseErrorWireCodesKt")

package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.purchases.PurchaseError

/**
 * The when has no else branch, so adding a PurchaseError subtype stops compiling here until it
 * gets a code.
 */
@PlatformBindingApi
internal val PurchaseError.wireCode: String
    get() = when (this) {
        is PurchaseError.AlreadyInitialized -> "ALREADY_INITIALIZED"
        is PurchaseError.NotInitialized -> "NOT_INITIALIZED"

        is PurchaseError.FailedToInitialize -> "FAILED_TO_INITIALIZE"

        is PurchaseError.ProductsRetrievalFailed -> "PRODUCTS_RETRIEVAL_FAILED"

        is PurchaseError.UserCanceled -> "USER_CANCELED"
        is PurchaseError.ProductNotLoaded -> "PRODUCT_NOT_LOADED"
        is PurchaseError.PaymentFailed -> "PAYMENT_FAILED"
        is PurchaseError.CheckoutUrlRequestFailed -> "CHECKOUT_URL_REQUEST_FAILED"

        is PurchaseError.PurchasePending -> "PURCHASE_PENDING"
        // This branch matches by equality rather than is, because PurchaseRestoreFailed is a
        // single object instance.
        PurchaseError.PurchaseRestoreFailed -> "PURCHASE_RESTORE_FAILED"


        is PurchaseError.ReceiptValidationFailed -> "RECEIPT_VALIDATION_FAILED"
        is PurchaseError.InvalidReceipt -> "INVALID_RECEIPT"
    }
