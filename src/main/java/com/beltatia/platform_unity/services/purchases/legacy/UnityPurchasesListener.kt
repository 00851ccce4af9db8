/*
 * Implements PurchasesListener by relaying each callback to the Unity game object
 * TFGBillingManagerBinding as a string message named after the callback. Purchases travel as
 * semicolon-joined fields, lists of unloaded SKUs as pipe-joined text, and restore results as Gson
 * JSON. The default sender starts a new thread for every message, so nothing fixes the order in
 * which Unity receives them; another sender can be passed to the constructor.
 */
package com.beltatia.platform_unity.services.purchases.legacy

import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchasesListener

import java.util.concurrent.Executors

class UnityPurchasesListener(
    private val sendUnityEvent: (targetClass: String, eventName: String, message: String) -> Unit =
        { targetClass, eventName, message ->
            Executors.defaultThreadFactory().newThread {
                // Runs on its own thread, so the listener callback returns without waiting for the
                // Unity call.
                UnityPlayer.UnitySendMessage(
                    targetClass, eventName, message
                )
            }.start()
        }
) : PurchasesListener {

    // Target game object for every message; the event names sent with it must match the receiving
    // method names exactly, including the capital O in OnPaymentOk.
    private val UNITY_GAMEOBJECT = "TFGBillingManagerBinding"

    // Field order is SKU, order ID, subscription expiration, purchase JSON, signature, joined by
    // ";" without escaping, so the Unity side splits by position.
    private fun getPurchaseString(purchase: Purchase): String =
        purchase.sku + ";" + purchase.orderId + ";" + purchase.subsExpirationDate + ";" + purchase.purchaseJson + ";" + purchase.signature


    override fun onPaymentOk(purchase: Purchase) {
        Logger.log(this, "OnPaymentOk")
        sendUnityEvent(UNITY_GAMEOBJECT, "OnPaymentOk", getPurchaseString(purchase))
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        Logger.log(this, "onProductsUpdateFailed; errorReason %s", errorReason)
        sendUnityEvent(
            UNITY_GAMEOBJECT, "onProductsUpdateFailed", errorReason
        )
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        Logger.log(this, "onProductsUpdateFinished")
        // An empty list sends an empty string, while SKUs "a" and "b" send "a|b".
        val params = skusNotLoaded.joinToString("|")
        sendUnityEvent(
            UNITY_GAMEOBJECT, "onProductsUpdateFinished", params
        )
    }

    override fun onPurchaseError(purchaseError: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError  " + purchaseError.type)
        // Sends the error type's name, then ";", then the error message.
        val params = purchaseError.type.name + ";" + purchaseError.errorMessage
        sendUnityEvent(
            UNITY_GAMEOBJECT, "onPurchaseError", params
        )
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        Logger.log(this, "onPurchaseSuccess")
        sendUnityEvent(
            UNITY_GAMEOBJECT, "onPurchaseSuccess", getPurchaseString(purchase)
        )
    }

    override fun onPurchasesDisabled(errorReason: String) {
        Logger.log(this, "onPurchasesDisabled; errorReason %s", errorReason)
        sendUnityEvent(
            UNITY_GAMEOBJECT, "onPurchasesDisabled", errorReason
        )
    }

    override fun onPurchasesRestoreFinished(success: Boolean, restoredPurchases: List<Purchase>) {
        Logger.log(this, "onPurchasesRestoreFinished; success=%b", success)
        // Only SKU, order ID and expiration are kept; the purchase JSON and signature are not sent
        // on restore.
        val restored = restoredPurchases.map { purchase ->
            RestoredPurchase(
                purchase.sku, purchase.orderId, purchase.subsExpirationDate
            )
        }
        val response = RestorePurchasesArgs(Success = success, RestoredPurchases = restored)

        // Produces JSON such as
        // {"Success":true,"RestoredPurchases":[{"Sku":"s","OrderId":"o","ExpirationDate":0}]}.
        val params = Gson().toJson(response)
        sendUnityEvent(
            UNITY_GAMEOBJECT, "onPurchasesRestoreFinished", params
        )
    }
}
