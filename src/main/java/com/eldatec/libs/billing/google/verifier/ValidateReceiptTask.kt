package com.eldatec.libs.billing.google.verifier

import android.os.AsyncTask
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.verifier.Security
import com.beltatia.platform.services.purchases.google.verifier.SyncData
import com.beltatia.platform.services.purchases.legacy.google.verifier.ValidateReceiptTask as PlatformValidateReceiptTask
import com.eldatec.libs.core.Logger
import org.json.JSONObject

/**
 * Asks one server to verify a purchase. The first of the round's tasks to get an answer reports it;
 * a server that can't answer now hands the purchase to [onRetry].
 */
@Suppress("DEPRECATION")
class ValidateReceiptTask internal constructor(
    private val server: ReceiptVerifierServer,
    private val serverAddress: String,
    private val body: JSONObject,
    private val purchase: GooglePurchase,
    private val sync: SyncData,
    private val listener: ReceiptVerifier.ReceiptValidatorListener,
    private val onRetry: (RetryInfo) -> Unit,
) : AsyncTask<Void, Void, ReceiptVerifierServer.Result>() {

    class RetryInfo internal constructor(
        internal val sync: SyncData,
        val purchase: GooglePurchase,
        val listener: ReceiptVerifier.ReceiptValidatorListener,
    )

    override fun doInBackground(vararg params: Void?): ReceiptVerifierServer.Result = server.verify(serverAddress, body)

    override fun onPostExecute(result: ReceiptVerifierServer.Result) {
        if (result.code == ReceiptVerifierServer.ResultCode.KEEP_TRYING) {
            onRetry(RetryInfo(sync, purchase, listener))
            return
        }
        synchronized(sync) {
            if (sync.finished) return
            sync.finished = true
        }
        if (result.code == ReceiptVerifierServer.ResultCode.SUCCESS && isSignatureValid(result)) {
            // The server gives seconds (sub_expiration_ts); the purchase keeps milliseconds.
            purchase.subscriptionExpireTime = result.subscriptionExpireTime * 1000
            purchase.isFreeTrial = result.isFreeTrial
            listener.onValidReceipt(purchase)
        } else {
            listener.onInvalidReceipt(purchase)
        }
    }

    /** The server signs the purchase's token, sku and signature with its timestamp, and the expiry when there is one. */
    private fun isSignatureValid(result: ReceiptVerifierServer.Result): Boolean {
        var signedData = purchase.token + purchase.sku + purchase.signature + result.timestamp
        if (result.subscriptionExpireTime > 0) {
            signedData += result.subscriptionExpireTime
        }
        return try {
            Security.verify(Security.generatePublicKey(PlatformValidateReceiptTask.SECURITY_KEY), signedData, result.signature)
        } catch (e: Exception) {
            Logger.warn(this, e)
            false
        }
    }
}
