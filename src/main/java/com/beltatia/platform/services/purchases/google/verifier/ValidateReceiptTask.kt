/*
 * Runs one receipt check on a background coroutine: it calls the verifier server and, on success,
 * checks the response signature before copying the server's fields onto the purchase and notifying
 * the listener. A SyncData object shared between tasks stops late results from acting once a check
 * has finished, and is marked finished on a success or a failure. A keep-trying code or any
 * exception goes to onRetry instead of the listener, leaving the caller to decide whether to try
 * again. cancelTask only has an effect after startTask has created a job.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.ReceiptType
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.google.GooglePurchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ValidateReceiptTask(
    private val server: ReceiptVerifierServer,
    private val serverAddress: String,
    private val enabledServices: Set<String>,
    private val body: ReceiptVerifierBody,
    private val purchase: GooglePurchase,
    private val sync: SyncData,
    private val listener: ReceiptVerifier.ReceiptValidatorListener,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val onRetry: (RetryInfo) -> Unit
) {
    /**
     * Null until startTask runs; each call to startTask replaces it with the new job.
     */
    private var task: Job? = null

    fun cancelTask() {
        task?.cancel()
    }

    fun startTask() {
        // A fresh scope is built on every call, so cancelTask reaches only the most recently
        // launched job.
        task = CoroutineScope(dispatcher).launch {
            try {
                val result = server.verify(serverAddress, enabledServices, body)
                // Another task sharing this SyncData may already have reported, and any result
                // arriving afterwards is dropped with no callback.
                if (sync.finished) {
                    return@launch
                }
                when (result.code) {
                    VerifierResultCode.SUCCESS -> {
                        // Set before the signature check, so a null response or an invalid
                        // signature still ends the sync.
                        sync.finished = true
                        // A success with no response body ends silently: finished is set, but
                        // neither listener method runs.
                        val response = result.response ?: return@launch
                        if (!isSignatureValid(response)) {
                            listener.onInvalidReceipt(
                                purchase,
                                StoreErrorType.SIGNATURE_INVALID.errorCode,
                                "Signature did not match."
                            )
                            return@launch
                        }
                        // Converts server seconds to milliseconds, so 1700000000 becomes
                        // 1700000000000; zero or a negative value leaves the purchase's existing
                        // expire time untouched.
                        if (purchase.isSubscription && response.subscriptionExpireTimestampSec > 0) {
                            purchase.subscriptionExpireTime = response.subscriptionExpireTimestampSec * 1000
                        }
                        purchase.isFreeTrial = response.isFreeTrial
                        purchase.account = response.account
                        purchase.isUpgraded = response.isUpgraded
                        purchase.cancellationDateTime = response.cancellationDateTime
                        purchase.receiptType = ReceiptType.mapType(response.receiptType)
                        listener.onValidReceipt(purchase)
                    }
                    VerifierResultCode.KEEP_TRYING -> {
                        // This branch does not set finished, so a later attempt sharing the same
                        // SyncData can still report.
                        val msg = result.errorMessage ?: "Internal_Error_Failed_To_Validate"
                        onRetry(RetryInfo(sync, msg, purchase, listener))
                    }
                    VerifierResultCode.FAILURE -> {
                        sync.finished = true
                        listener.onInvalidReceipt(
                            purchase,
                            result.errorCode ?: 0,
                            result.errorMessage ?: "The receipt for ${purchase.orderId} was considered invalid."
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception in the block, including one thrown from a listener callback, is
                // handled as a retry, not as an invalid receipt.
                Logger.warn(this, e)
                val msg = e.message ?: "Internal_Error_Failed_To_Validate"
                onRetry(RetryInfo(sync, msg, purchase, listener))
            }
        }
    }

    /**
     * Rebuilds the signed payload by concatenating token, sku, purchase signature and response
     * timestamp, and appends the expire seconds only when they are positive. The result is then
     * checked against the response signature with the key built from SECURITY_KEY.
     */
    private fun isSignatureValid(result: ReceiptVerifierResponse): Boolean {
        try {
            val publicKey = Security.generatePublicKey(SECURITY_KEY)
            var payload = "${purchase.token}${purchase.sku}${purchase.signature}${result.timestamp}"
            if (result.subscriptionExpireTimestampSec > 0) {
                payload += result.subscriptionExpireTimestampSec
            }
            return Security.verify(publicKey, payload, result.signature)
        } catch (e: Exception) {
            Logger.warn(this, e)
            onRetry(RetryInfo(sync, e.message ?: "Exception_Reading_Signature", purchase, listener))
        }
        return false
    }

    /**
     * Carries the shared sync state, the error text, the purchase and the listener to onRetry. As
     * an inner class, each instance also holds a reference to its enclosing task.
     */
    inner class RetryInfo(
        val sync: SyncData,
        val errorMessage: String,
        val purchase: GooglePurchase,
        val listener: ReceiptVerifier.ReceiptValidatorListener
    )

    companion object {
        /**
         * Passed to Security.generatePublicKey on every signature check.
         */
        private const val SECURITY_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqViqYJBJdZaX4zq0eFzY" +
                    "nYo8RvfdI7tBmk65ova6z8AV5ZLpqDRFj9tPaDc1k8Tetbd+YXPEIAxeG4E3lg/kjkNOyrUV" +
                    "f16bxBlpFJokCE0x7wh/7QENw9OzoMvdeOD0AllKre+oV0yo/BasHQPzzuzkmzXGvPk1t3SO" +
                    "ioeWl00N1lfwwJ8vsvaf80OwQJLTkxeZxBBTRogX4fK3e624pYUpboPZhyf4RdWnX1YzLnTm" +
                    "Fhxe9EN4Q52KsCLpiMj1UAInoIF51Gp5hE5ht7xxgGoMKvCnjuqKPN98DuUT74R2gtdI88" +
                    "EUuX6Eo1f0vcHgqiMk0UCZmpNlE3Dj+O5RLQIDAQAB"
    }
}
