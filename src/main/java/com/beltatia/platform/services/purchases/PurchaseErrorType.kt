/*
 * Enumerates purchase failure kinds, each paired with an internal integer code.
 */
package com.beltatia.platform.services.purchases

/**
 * Codes run from 0 to 10 in declaration order, so each code equals its ordinal.
 */
enum class PurchaseErrorType(internal val errorCode: Int) {
    SKU_INVALID(0),
    FAILED(1),
    PRODUCT_ALREADY_OWNED(2),
    RECEIPT_INVALID(3),
    USER_CANCELED(4),
    PURCHASE_PENDING(5),
    RECEIPT_FAILED_TO_VALIDATE(6),
    SIGNATURE_INVALID(7),
    ALREADY_CONSUMING(8),
    VERIFICATION_FAILED(9),
    PRODUCT_NOT_LOADED(10)
}
