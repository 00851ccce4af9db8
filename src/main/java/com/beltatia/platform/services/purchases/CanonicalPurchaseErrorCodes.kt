package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Canonical purchases failure codes that may appear on a canonical purchases failure.
 */
@PlatformBindingApi
object CanonicalPurchaseErrorCodes {
    /** `Purchases.initialize` was called more than once. */
    const val ALREADY_INITIALIZED = "ALREADY_INITIALIZED"

    /** The purchases store was used before it was initialized. */
    const val NOT_INITIALIZED = "NOT_INITIALIZED"

    /** The store rejected the configured purchases configuration. */
    const val INVALID_CONFIG = "INVALID_CONFIG"

    /** A receipt / token was found to be invalid. */
    const val INVALID_RECEIPT = "INVALID_RECEIPT"

    /** Payment failed for a reason not covered by a more specific code. */
    const val PAYMENT_FAILED = "PAYMENT_FAILED"

    /** Another purchase is already in progress. */
    const val PURCHASE_IN_PROGRESS = "PURCHASE_IN_PROGRESS"

    /** The purchase is still pending. */
    const val PURCHASE_PENDING = "PURCHASE_PENDING"

    /** Restoring purchases failed. */
    const val PURCHASE_RESTORE_FAILED = "PURCHASE_RESTORE_FAILED"

    /** Receipt validation failed. */
    const val RECEIPT_VALIDATION_FAILED = "RECEIPT_VALIDATION_FAILED"

    /** The user cancelled the flow. */
    const val USER_CANCELED = "USER_CANCELED"

    /** Retrieving the products failed. */
    const val PRODUCTS_RETRIEVAL_FAILED = "PRODUCTS_RETRIEVAL_FAILED"

    /** `Purchases.initialize` could not succeed. */
    const val FAILED_TO_INITIALIZE = "FAILED_TO_INITIALIZE"

    /** `buy` was invoked with a sku that has not been loaded. */
    const val PRODUCT_NOT_LOADED = "PRODUCT_NOT_LOADED"

    /** Requesting the checkout URL failed. */
    const val CHECKOUT_URL_REQUEST_FAILED = "CHECKOUT_URL_REQUEST_FAILED"
}
