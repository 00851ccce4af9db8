/*
 * Runs one receipt verification on a coroutine and turns the result into listener callbacks or a
 * retry request. startTask calls the server and then checks the SyncData. If it is already
 * finished, the result is dropped. SUCCESS and FAILURE mark it finished. KEEP_TRYING and
 * exceptions pass a RetryInfo to onRetry. On SUCCESS, the response signature is checked against
 * the embedded public key before purchase fields are copied and onValidReceipt fires. cancelTask
 * cancels the launched job.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierResponse
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierBody
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.ReceiptType
import com.beltatia.platform.services.purchases.google.verifier.Security
import com.beltatia.platform.services.purchases.google.verifier.SyncData
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.verifier.VerifierResultCode.FAILURE
import com.beltatia.platform.services.purchases.google.verifier.VerifierResultCode.KEEP_TRYING
import com.beltatia.platform.services.purchases.google.verifier.VerifierResultCode.SUCCESS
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
    private val onRetry: (RetryInfo) -> Unit,
) {
    /**
     * Carries what the retry handler needs to run verification again for the same purchase and
     * listener. Because it is an inner class, each instance also holds the task that created it.
     */
    inner class RetryInfo(
        val sync: SyncData,
        val errorMessage: String,
        val purchase: GooglePurchase,
        val listener: ReceiptVerifier.ReceiptValidatorListener
    )

    companion object {
        /**
         * isSignatureValid passes this to Security.generatePublicKey, and the server's response
         * signature must verify under the resulting key.
         */
        internal const val SECURITY_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqViqYJBJdZaX4zq0eFzYnYo8" +
            "RvfdI7tBmk65ova6z8AV5ZLpqDRFj9tPaDc1k8Tetbd+YXPEIAxeG4E3lg/kjkNOyrUVf16b" +
            "xBlpFJokCE0x7wh/7QENw9OzoMvdeOD0AllKre+oV0yo/BasHQPzzuzkmzXGvPk1t3SOioeW" +
            "l00N1lfwwJ8vsvaf80OwQJLTkxeZxBBTRogX4fK3e624pYUpboPZhyf4RdWnX1YzLnTmFhxe" +
            "9EN4Q52KsCLpiMj1UAInoIF51Gp5hE5ht7xxgGoMKvCnjuqKPN98DuUT74R2gtdI88EUuX6E" +
            "o1f0vcHgqiMk0UCZmpNlE3Dj+O5RLQIDAQAB"
    }

    private var task: Job? = null

    /**
     * Returns false when verification fails or throws. On an exception it also calls onRetry, and
     * startTask then still reports SIGNATURE_INVALID because of the false result.
     */
    private fun isSignatureValid(result: ReceiptVerifierResponse): Boolean {
        var returnResult = false
        try {
            val key = Security.generatePublicKey(SECURITY_KEY)
            // Signed payload: purchase data and server timestamp, plus the expiry for subscriptions
            var signedData = purchase.token + purchase.sku + purchase.signature + result.timestamp
            // The server must sign the same concatenation, in the same order and with no
            // separators. For example, token "t", sku "s", signature "g", timestamp 5 and expiry 9
            // give "tsg59". An expiry of 0 or less adds nothing.
            if (result.subscriptionExpireTimestampSec > 0) {
                signedData += result.subscriptionExpireTimestampSec
            }
            returnResult = Security.verify(key, signedData, result.signature)
        } catch (e: Exception) {
            Logger.warn(this, e)
            onRetry(RetryInfo(sync, e.message ?: "Exception_Reading_Signature", purchase, listener))
        }
        return returnResult
    }

    fun cancelTask() {
        task?.cancel()
    }

    fun startTask() {
        // Each call creates a new scope that is not tied to any lifecycle, and only the stored job
        // allows cancellation. Calling startTask twice overwrites task, so cancelTask reaches only
        // the latest job.
        task = CoroutineScope(dispatcher).launch {
            try {
                val result = server.verify(serverAddress, enabledServices, body)
                // Once SyncData is marked finished, later results are ignored, so a late response
                // cannot fire a second callback for the same sync.
                if (sync.finished) {
                    return@launch
                } else {
                    when (result.code) {
                        SUCCESS -> {
                            // The flag is set before the signature check, so an invalid signature
                            // also ends the sync.
                            sync.finished = true
                            // ReceiptVerifierServer returns SUCCESS only with a non-null response,
                            // so this block runs for every success it produces.
                            result.response?.let {
                                if (isSignatureValid(it)) {
                                    if (purchase.isSubscription && it.subscriptionExpireTimestampSec > 0) {
                                        // Seconds are converted to milliseconds; for example, 60
                                        // becomes 60000.
                                        purchase.subscriptionExpireTime =
                                            it.subscriptionExpireTimestampSec * 1000
                                    }
                                    purchase.isFreeTrial = it.isFreeTrial
                                    purchase.account = it.account
                                    purchase.isUpgraded = it.isUpgraded
                                    purchase.cancellationDateTime = it.cancellationDateTime
                                    purchase.receiptType = ReceiptType.mapType(it.receiptType)
                                    listener.onValidReceipt(purchase)
                                } else {
                                    listener.onInvalidReceipt(
                                        purchase,
                                        PurchaseErrorType.SIGNATURE_INVALID.errorCode,
                                        "Signature did not match."
                                    )
                                }
                            }
                        }
                        // The sync stays unfinished, so a retried task can still complete it.
                        KEEP_TRYING -> {
                            val errorMsg = result.errorMessage ?: "Internal_Error_Failed_To_Validate"
                            onRetry(RetryInfo(sync, errorMsg, purchase, listener))
                        }
                        FAILURE -> {
                            sync.finished = true
                            listener.onInvalidReceipt(
                                purchase,
                                result.errorCode ?: 0,
                                result.errorMessage ?: "The receipt for ${purchase.orderId} was considered invalid."
                            )
                        }
                    }
                }
            } catch (ex: Exception) {
                // Exceptions thrown by listener callbacks also land here and trigger a retry, even
                // when sync.finished was already set above.
                Logger.warn(this, ex)
                onRetry(RetryInfo(sync, ex.message ?: "Internal_Error_Failed_To_Validate", purchase, listener))
            }
        }
    }
}
