package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.legacy.google.GooglePurchase
import com.beltatia.platform.services.purchases.legacy.google.toDomain

/**
 * Turns verifier outcomes into analytics events. Restores report both a per-purchase event and an
 * overall restore event, while regular purchases report only the per-purchase event.
 */
class VerifierEventsSender(private val purchasesAnalytics: PurchasesAnalytics) {
    fun sendFailedEvent(
        purchase: GooglePurchase,
        isPurchaseRestore: Boolean,
        isAlreadyOwned: Boolean,
        exception: Exception,
    ) {
        // A null exception message is reported as "Unknown", so the error message is never null.
        val errorMessage = exception.message ?: "Unknown"
        if (isPurchaseRestore) {
            // The restore path also sends isAlreadyOwned as isReVerification. The non-restore
            // events take no such argument, so the flag is dropped there.
            purchasesAnalytics.onRestoreFailedToValidate(
                purchase = purchase.toDomain(),
                verificationRetries = purchase.validationRetryCount,
                isReVerification = isAlreadyOwned,
                errorCode = PurchaseErrorType.VERIFICATION_FAILED.errorCode,
                errorMessage = errorMessage,
            )
            // Each restore failure emits this overall event as well, with the same code and
            // message as the per-purchase event.
            purchasesAnalytics.onRestoreFailed(
                errorCode = PurchaseErrorType.VERIFICATION_FAILED.errorCode,
                errorMessage = errorMessage,
            )
        } else {
            purchasesAnalytics.onFailedToValidate(
                purchase = purchase.toDomain(),
                verificationRetries = purchase.validationRetryCount,
                errorCode = PurchaseErrorType.VERIFICATION_FAILED.errorCode,
                errorMessage = errorMessage,
            )
        }
    }

    /**
     * Unlike a failed verification, which always uses VERIFICATION_FAILED, a denial forwards the
     * caller's error code and message unchanged.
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
                verificationRetries = purchase.validationRetryCount,
                isReVerification = isAlreadyOwned,
                errorCode = errorCode,
                errorMessage = errorMessage,
            )
            purchasesAnalytics.onRestoreFailed(
                errorCode = errorCode,
                errorMessage = errorMessage,
            )
        } else {
            purchasesAnalytics.onReceiptNotValidated(
                purchase = purchase.toDomain(),
                verificationRetries = purchase.validationRetryCount,
                errorCode = errorCode,
                errorMessage = errorMessage,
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
                verificationRetries = purchase.validationRetryCount,
                isReVerification = isAlreadyOwned,
            )
            // On success a restore emits two events carrying the same purchase, retry count and
            // re-verification flag.
            purchasesAnalytics.onRestoreSucceeded(
                purchase = purchase.toDomain(),
                verificationRetries = purchase.validationRetryCount,
                isReVerification = isAlreadyOwned,
            )
        } else {
            purchasesAnalytics.onReceiptValidated(
                purchase = purchase.toDomain(),
                verificationRetries = purchase.validationRetryCount,
            )
        }
    }
}
