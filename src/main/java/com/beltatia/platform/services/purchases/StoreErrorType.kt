/*
 * Gives each store failure a distinct numeric code and a canonical string code, and converts it
 * into the public buy or restore error types. Canonical codes are shared, so several failures
 * become the same public error.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.purchases.PurchaseBuyError
import com.beltatia.platform.api.purchases.PurchaseError
import com.beltatia.platform.api.purchases.PurchaseRestoreError

@PlatformBindingApi
enum class StoreErrorType(val errorCode: Int, val canonicalCode: String) {
    /**
     * The errorCode values run from 0 to 13 in declaration order, each one distinct. Five entries
     * share "PAYMENT_FAILED".
     */
    SKU_INVALID                  (0,  "PAYMENT_FAILED"),
    FAILED                       (1,  "PAYMENT_FAILED"),
    PRODUCT_ALREADY_OWNED        (2,  "PAYMENT_FAILED"),
    RECEIPT_INVALID              (3,  "INVALID_RECEIPT"),
    USER_CANCELED                (4,  "USER_CANCELED"),
    PURCHASE_PENDING             (5,  "PURCHASE_PENDING"),
    RECEIPT_FAILED_TO_VALIDATE   (6,  "RECEIPT_VALIDATION_FAILED"),
    SIGNATURE_INVALID            (7,  "PAYMENT_FAILED"),
    ALREADY_CONSUMING            (8,  "PAYMENT_FAILED"),
    VERIFICATION_FAILED          (9,  "PAYMENT_FAILED"),
    PRODUCT_NOT_LOADED           (10, "PRODUCT_NOT_LOADED"),
    NOT_INITIALIZED              (11, "NOT_INITIALIZED"),
    PURCHASE_RESTORE_FAILED      (12, "PURCHASE_RESTORE_FAILED"),
    CHECKOUT_URL_REQUEST_FAILED  (13, "CHECKOUT_URL_REQUEST_FAILED");

    /**
     * The result depends only on canonicalCode. For example, SKU_INVALID and SIGNATURE_INVALID
     * both give the "PAYMENT_FAILED" error carrying the given message.
     */
    internal fun toBuyError(message: String): PurchaseBuyError =
        purchaseBuyErrorOf(canonicalCode, message)

    /**
     * Only NOT_INITIALIZED keeps the message. Every other type, PURCHASE_RESTORE_FAILED included,
     * maps to PurchaseRestoreFailed and drops it.
     */
    internal fun toRestoreError(message: String): PurchaseRestoreError = when (this) {
        NOT_INITIALIZED -> PurchaseError.NotInitialized(message)
        else            -> PurchaseError.PurchaseRestoreFailed
    }
}
