/*
 * Forwards purchase-manager callbacks to Unity as string messages aimed at one fixed target.
 * Results are encoded as semicolon- or pipe-joined strings, and restore results are encoded as
 * JSON built from RestorePurchasesArgs. Each message goes out through an injectable sender, which
 * tests can replace.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.api.purchases.FlexionPurchase
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType
import java.util.concurrent.Executors

/**
 * The default sender starts a new thread per message, so the order in which Unity receives events
 * is not enforced here.
 */
class UnityPurchasesListener(
    private val sendUnityEvent: (targetClass: String, event: String, parameter: String) -> Unit = { target, method, param ->
        Executors.defaultThreadFactory().newThread {
            UnityPlayer.UnitySendMessage(target, method, param)
        }.start()
    },
) : PurchasesListener {

    private companion object {
        /**
         * Sent as ErrorCode for a successful restore.
         */
        const val NO_ERROR_CODE = -1
    }

    private val targetClass: String = "TFGBillingManagerBinding"

    override fun onPaymentOk(purchase: Purchase) {
        Logger.log(this, "OnPaymentOk")
        sendUnityEvent(targetClass, "OnPaymentOk", purchase.getPurchaseString())
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        Logger.log(this, "onProductsUpdateFailed; errorReason %s", errorReason)
        sendUnityEvent(targetClass, "onProductsUpdateFailed", errorReason)
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        Logger.log(this, "onProductsUpdateFinished")
        sendUnityEvent(
            targetClass,
            "onProductsUpdateFinished",
            skusNotLoaded.joinToString("|")
        )
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError  ${result.type}")
        sendUnityEvent(
            targetClass,
            "onPurchaseError",
            "${result.type.errorCode};${result.errorMessage}"
        )
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        Logger.log(this, "onPurchaseSuccess")
        sendUnityEvent(targetClass, "onPurchaseSuccess", purchase.getPurchaseString())
    }

    override fun onPurchasesDisabled(errorReason: String) {
        Logger.log(this, "onPurchasesDisabled; errorReason %s", errorReason)
        sendUnityEvent(targetClass, "onPurchasesDisabled", errorReason)
    }

    override fun onPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<Purchase>,
        errorType: StoreErrorType?
    ) {
        Logger.log(this, "onPurchasesRestoreFinished; success=%b", success)
        val result = RestorePurchasesArgs(
            Success = success,
            RestoredPurchases = purchases.map {
                RestoredPurchase(
                    Sku = it.sku,
                    OrderId = it.orderId,
                    ExpirationDate = it.expirationEpochMillis ?: 0,
                )

            },
            ErrorCode = when {
                // On success the code is -1 even if errorType is set. On failure a null errorType
                // falls back to PURCHASE_RESTORE_FAILED's code.
                success -> NO_ERROR_CODE
                else -> (errorType ?: StoreErrorType.PURCHASE_RESTORE_FAILED).errorCode
            },
        )
        // The JSON keys are the capitalized property names, such as Success and RestoredPurchases.
        val restorePurchasesArgs = Gson().toJson(result)
        sendUnityEvent(targetClass, "onPurchasesRestoreFinished", restorePurchasesArgs)
    }

    private fun Purchase.getPurchaseString(): String {
        // The fields are sku;orderId;expiration;purchaseJson;signature. Non-Flexion purchases get
        // empty last two fields, so "s1", "o1" with no expiration gives "s1;o1;0;;".
        return "$sku;$orderId;${expirationEpochMillis ?: 0};${(this as? FlexionPurchase)?.purchaseJson ?: ""};${(this as? FlexionPurchase)?.signature ?: ""}"
    }
}
