package com.eldatec.libs.billing

import com.eldatec.libs.analytics.AnalyticsManager

/** Sends the purchase flow's events through the analytics manager; without one they are dropped. */
class BillingAnalytics(private val analyticsManager: AnalyticsManager?) {

    fun onPurchaseInitiated(productId: String, gameLocation: String?, customTrackingParams: Map<String, String>?) =
        send("billing_purchase_initiated", productId, customTrackingParams.orEmpty() + location(gameLocation))

    fun onPurchaseFailed_AlreadyProcessing(productId: String, gameLocation: String?) =
        send("billing_purchase_failed", productId, location(gameLocation) + ("reason" to "already_processing"))

    fun onPurchaseFailed_GeneralIssue(productId: String, errorCode: Int, message: String) =
        send("billing_purchase_failed", productId, mapOf("error_code" to errorCode.toString(), "reason" to message))

    fun onPurchaseSucceeded(productId: String, orderId: String, purchaseTime: Long, payload: String) =
        send("billing_purchase_succeeded", productId,
            mapOf("order_id" to orderId, "purchase_time" to purchaseTime.toString(), "payload" to payload))

    fun onPurchaseFlowCompleted(productId: String, orderId: String, customTrackingParams: Map<String, String>?) =
        send("billing_purchase_flow_completed", productId, customTrackingParams.orEmpty() + ("order_id" to orderId))

    fun onRestorePurchasesSucceeded() = analyticsManager?.sendEvent("billing_restore_succeeded")

    fun onRestorePurchasesFailed(errorCode: Int, message: String) =
        analyticsManager?.sendEvent("billing_restore_failed", mapOf("error_code" to errorCode.toString(), "reason" to message))

    private fun location(gameLocation: String?) = gameLocation?.let { mapOf("game_location" to it) }.orEmpty()

    private fun send(event: String, productId: String, params: Map<String, String>) =
        analyticsManager?.sendEvent(event, params + ("product_id" to productId))
}
