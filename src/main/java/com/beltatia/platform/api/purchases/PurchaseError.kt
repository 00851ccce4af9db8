/*
 * Defines purchase failures as nested data types grouped by the operation that fails: buying,
 * initializing, restoring or requesting products. Every case but one carries a caller-supplied
 * reason and returns it unchanged as its message.
 */
package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.PlatformError

public sealed interface PurchaseError : PlatformError {

    /**
     * As data classes, two errors of the same type with equal reasons compare equal and hash
     * alike.
     */
    public data class InvalidReceipt(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }
    public data class PaymentFailed(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }
    public data class PurchasePending(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }
    public data class ProductNotLoaded(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }

    public data class FailedToInitialize(val reason: String) : PurchasesInitializationError {
        override val message: String
            get() = reason
    }
    public data class AlreadyInitialized(val reason: String) : PurchasesInitializationError {
        override val message: String
            get() = reason
    }

    public data class ReceiptValidationFailed(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }
    public data class CheckoutUrlRequestFailed(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }
    public data class UserCanceled(val reason: String) : PurchaseBuyError {
        override val message: String
            get() = reason
    }
    /**
     * Implements both the buy and restore error types, so either operation can report it.
     */
    public data class NotInitialized(val reason: String) : PurchaseBuyError, PurchaseRestoreError {
        override val message: String
            get() = reason
    }

    public data class ProductsRetrievalFailed(val reason: String) : ProductsRequestError {
        override val message: String
            get() = reason
    }

    /**
     * Singleton with a fixed message, because a restore failure carries no reason.
     */
    public data object PurchaseRestoreFailed : PurchaseRestoreError {
        override val message: String = "Failed to restore purchases"
    }

}
