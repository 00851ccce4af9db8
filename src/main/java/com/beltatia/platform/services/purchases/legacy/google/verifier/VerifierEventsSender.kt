package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.legacy.google.toDomain

class VerifierEventsSender(private val purchasesAnalytics: PurchasesAnalytics) {
    fun sendFailedEvent(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        exception: Exception,
    ) {
        // An exception without a message is still reported, with the reason "Unknown", so
        // errorReason is never null.
        val errorMessage = exception.message ?: "Unknown"
        if (isPurchaseRestore) {
            purchasesAnalytics.onRestoreFailedToValidate(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned,
                errorCode = PurchaseErrorType.VERIFICATION_FAILED.errorCode,
                errorReason = errorMessage,
            )
            // The restore-level failure receives only the code and reason, so the purchase details
            // are carried by the per-receipt event sent just before it.
            purchasesAnalytics.onRestoreFailed(
                errorCode = PurchaseErrorType.VERIFICATION_FAILED.errorCode,
                errorReason = errorMessage,
            )
        } else {
            purchasesAnalytics.onFailedToValidate(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                errorCode = PurchaseErrorType.VERIFICATION_FAILED.errorCode,
                errorReason = errorMessage,
            )
        }
    }

    /**
     * The caller supplies errorCode and errorMessage, unlike sendFailedEvent, which fixes the code
     * to VERIFICATION_FAILED. The restore path fires onRestoreReceiptNotValidated and then
     * onRestoreFailed with the same code and reason.
     */
    fun sendDeniedEvent(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        errorCode: Int,
        errorMessage: String,
    ) {
        if (isPurchaseRestore) {
            purchasesAnalytics.onRestoreReceiptNotValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned,
                errorCode = errorCode,
                errorReason = errorMessage,
            )
            purchasesAnalytics.onRestoreFailed(
                errorCode = errorCode,
                errorReason = errorMessage,
            )
        } else {
            purchasesAnalytics.onReceiptNotValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                errorCode = errorCode,
                errorReason = errorMessage,
            )
        }
    }

    fun sendSuccessEvents(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
    ) {
        if (isPurchaseRestore) {
            purchasesAnalytics.onRestoreReceiptValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned,
            )
            // Both restore success events get the same arguments, so the per-receipt event and the
            // restore-level event describe the same purchase.
            purchasesAnalytics.onRestoreSucceeded(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
                isAlreadyOwned = isAlreadyOwned,
            )
        } else {
            // The isAlreadyOwned flag is not used in this branch, because the non-restore event
            // has no such parameter.
            purchasesAnalytics.onReceiptValidated(
                purchase = purchase.toDomain(),
                validationRetryCount = purchase.validationRetryCount,
            )
        }
    }
}
