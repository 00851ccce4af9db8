package com.beltatia.platform.services.purchases.legacy

/**
 * Types of purchase errors reported to the game
 */
enum class PurchaseErrorType constructor(internal val errorCode : Int) {
    /** Unable to find the product ID in the catalog*/
    SKU_INVALID(0),

    /** Generic purchase failure, details inside errorMessage*/
    FAILED(1),

    /** Purchase already done, this is not a consumable*/
    PRODUCT_ALREADY_OWNED(2),

    /** Invalid receipt*/
    RECEIPT_INVALID(3),

    /** Purchase canceled while in progress*/
    USER_CANCELED(4),

    /** Payment is pending complete (ie: bank transaction)
     * Money transfer from external source*/
    PURCHASE_PENDING(5),

    /** Receipt was not able to be validated*/
    RECEIPT_FAILED_TO_VALIDATE(6),

    /** Receipt signature doesn't match*/
    SIGNATURE_INVALID(7),

    /** The product is already been processed*/
    ALREADY_CONSUMING(8),

    /** Purchase can't be verified*/
    VERIFICATION_FAILED(9),

    /** Product was not loaded correctly if is not available in the current market*/
    PRODUCT_NOT_LOADED(10)
}
