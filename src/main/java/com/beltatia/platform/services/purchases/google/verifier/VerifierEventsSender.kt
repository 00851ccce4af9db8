package com.beltatia.platform.services.purchases.google.verifier

import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.toDomain

internal class VerifierEventsSender(
    private val purchasesAnalytics: PurchasesAnalytics
) {

    /**
     * Reports a receipt the verifier rejected, passing the caller's error code and message through
     * unchanged.
     */
    fun sendDeniedEvent(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        errorCode: Int,
        errorMessage: String
    ) {
        if (isPurchaseRestore) {
            purchasesAnalytics.onRestoreReceiptNotValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned,
                errorCode = errorCode,
                errorReason = errorMessage
            )
            // A restore also gets an overall failure event, carrying the same code and message as
            // the per-receipt event above.
            purchasesAnalytics.onRestoreFailed(errorCode, errorMessage)
        } else {
            purchasesAnalytics.onReceiptNotValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                errorCode = errorCode,
                errorReason = errorMessage
            )
        }
    }

    /**
     * Reports a check that could not complete; the error code is always VERIFICATION_FAILED, and
     * the reason comes from the exception.
     */
    fun sendFailedEvent(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        exception: Exception
    ) {
        // An exception without a message is reported as "Unknown".
        val errorMessage = exception.message ?: "Unknown"
        if (isPurchaseRestore) {
            purchasesAnalytics.onRestoreFailedToValidate(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned,
                errorCode = StoreErrorType.VERIFICATION_FAILED.errorCode,
                errorReason = errorMessage
            )
            purchasesAnalytics.onRestoreFailed(
                errorCode = StoreErrorType.VERIFICATION_FAILED.errorCode,
                errorReason = errorMessage
            )
        } else {
            purchasesAnalytics.onFailedToValidate(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                errorCode = StoreErrorType.VERIFICATION_FAILED.errorCode,
                errorReason = errorMessage
            )
        }
    }

    /**
     * Reports a successful validation; a restore sends both a validated event and a succeeded
     * event, and a normal purchase sends one event.
     */
    fun sendSuccessEvents(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean
    ) {
        if (isPurchaseRestore) {
            purchasesAnalytics.onRestoreReceiptValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned
            )
            // This second restore event reports the same purchase, retry count and ownership flag
            // as the first.
            purchasesAnalytics.onRestoreSucceeded(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned
            )
        } else {
            purchasesAnalytics.onReceiptValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount
            )
        }
    }
}
