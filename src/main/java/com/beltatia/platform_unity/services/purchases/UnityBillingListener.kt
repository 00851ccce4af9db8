/*
 * Turns billing callbacks into Unity messages sent to the TFGBillingManagerBinding object, using
 * the callback name as the method and a flattened string as the argument. The sender is passed in
 * and defaults to UnityPlayer.UnitySendMessage, so another function can capture the calls instead.
 * Purchase results go out as sku;orderId;expirationDate, product-update results as plain text or
 * "|"-joined SKUs, purchase errors as type;message, and restores as JSON.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform_unity.services.purchases.legacy.RestorePurchasesArgs
import com.beltatia.platform_unity.services.purchases.legacy.RestoredPurchase

import java.util.ArrayList

internal class UnityBillingListener(private val sendUnityEvent: (String, String, String)->Unit = UnityPlayer::UnitySendMessage): BillingListener {

    /**
     * Receiving object for every message this listener sends.
     */
    private val targetClass = "TFGBillingManagerBinding"


    /**
     * Fields are joined with ";" in fixed order, e.g. sku "gem", order "123", date 0 give
     * "gem;123;0", and the receiver must split them in that order.
     */
    private fun getPurchaseString(sku: String, orderId: String, expirationDate: Long): String {
        return "${sku};${orderId};${expirationDate}"
    }

    override fun onPaymentOk(sku: String, orderId: String) {
        Logger.log(this, "OnPaymentOk")
        // No expiration date comes with this callback, so 0 fills that slot and keeps the
        // three-field format of onPurchaseSuccess; this method name is capitalized, and Unity
        // matches method names exactly.
        sendUnityEvent(targetClass, "OnPaymentOk", getPurchaseString(sku, orderId, 0L))
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        Logger.log(this, "onProductsUpdateFailed; errorReason %s", errorReason)
        sendUnityEvent(targetClass, "onProductsUpdateFailed", errorReason)
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        Logger.log(this, "onProductsUpdateFinished")
        // An empty list is sent as an empty string.
        sendUnityEvent(targetClass, "onProductsUpdateFinished", skusNotLoaded.joinToString("|"))
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError  " + result.type)
        // Sends the enum constant's name, not its ordinal, then the error message after ";".
        sendUnityEvent(targetClass, "onPurchaseError",  "${result.type.name};${result.errorMessage}")
    }

    override fun onPurchaseSuccess(sku: String, orderId: String, expirationDate: Long) {
        Logger.log(this, "onPurchaseSuccess")
        sendUnityEvent(targetClass, "onPurchaseSuccess", getPurchaseString(sku, orderId, expirationDate))
    }

    override fun onPurchasesDisabled(errorReason: String) {
        Logger.log(this, "onPurchasesDisabled; errorReason %s", errorReason)
        sendUnityEvent(targetClass, "onPurchasesDisabled", errorReason)
    }

    override fun onPurchasesRestoreFinished(success: Boolean, purchases: List<Purchase>) {
        Logger.log(this, "onPurchasesRestoreFinished; success=%b", success)

        val restoredPurchases = ArrayList<RestoredPurchase>()
        // Only the sku, order id and subscription expiration date of each purchase are copied, so
        // those are all the JSON carries.
        purchases.forEach { purchase ->
            restoredPurchases.add(RestoredPurchase(purchase.sku, purchase.orderId, purchase.subsExpirationDate))
        }

        val restorePurchasesArgs = RestorePurchasesArgs(success, restoredPurchases)
        // The flag and list are serialized together so Unity gets one JSON string; with no
        // purchases the list is empty but the flag is still sent.
        val restorePurchasesArgsJson  = Gson().toJson(restorePurchasesArgs)

        sendUnityEvent(targetClass, "onPurchasesRestoreFinished", restorePurchasesArgsJson)
    }
}
