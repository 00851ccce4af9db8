/*
 * Turns billing outcomes into analytics events. Most go through send, which adds product_id and,
 * once setCurrency has been called, currency to the event's parameters. Restore events and receipt
 * validation failures call the manager directly and carry neither. With a null manager every call
 * returns null and nothing is sent.
 */
package com.eldatec.libs.billing

import com.eldatec.libs.analytics.AnalyticsManager

/** Sends the purchase flow's events through the analytics manager; without one they are dropped. */
class BillingAnalytics(private val analyticsManager: AnalyticsManager?) {

    /**
     * Maps combine left to right, so game_location overrides a custom parameter of the same name.
     */
    fun onPurchaseInitiated(productId: String, gameLocation: String?, customTrackingParams: Map<String, String>?) =
        send("billing_purchase_initiated", productId, customTrackingParams.orEmpty() + location(gameLocation))

    fun onPurchaseFailed_AlreadyProcessing(productId: String, gameLocation: String?) =
        send("billing_purchase_failed", productId, location(gameLocation) + ("reason" to "already_processing"))

    /**
     * Unlike the other failures, reason holds the store's message rather than a fixed code.
     */
    fun onPurchaseFailed_GeneralIssue(productId: String, errorCode: Int, message: String) =
        send("billing_purchase_failed", productId, mapOf("error_code" to errorCode.toString(), "reason" to message))

    fun onPurchaseSucceeded(productId: String, orderId: String, purchaseTime: Long, payload: String) =
        send("billing_purchase_succeeded", productId,
            mapOf("order_id" to orderId, "purchase_time" to purchaseTime.toString(), "payload" to payload))

    fun onPurchaseFlowCompleted(productId: String, orderId: String, customTrackingParams: Map<String, String>?) =
        send("billing_purchase_flow_completed", productId, customTrackingParams.orEmpty() + ("order_id" to orderId))

    fun onPurchaseFailed_ProductNotFound(productId: String, gameLocation: String?) =
        send("billing_purchase_failed", productId, location(gameLocation) + ("reason" to "product_not_found"))

    fun onPurchaseFailed_UserCanceled(productId: String) =
        send("billing_purchase_failed", productId, mapOf("reason" to "user_canceled"))

    fun onPurchaseFailedItemUnavailable(productId: String) =
        send("billing_purchase_failed", productId, mapOf("reason" to "item_unavailable"))

    fun onPurchaseFailedItemOwned(productId: String) =
        send("billing_purchase_failed", productId, mapOf("reason" to "item_owned"))

    fun onReceiptValidationSucceeded(productId: String, orderId: String) =
        send("billing_receipt_validation_succeeded", productId, mapOf("order_id" to orderId))

    fun onReceiptValidationDenied(productId: String, orderId: String) =
        send("billing_receipt_validation_denied", productId, mapOf("order_id" to orderId))

    /**
     * A null message is sent as an empty reason.
     */
    fun onReceiptValidationFailed(message: String?) =
        analyticsManager?.sendEvent("billing_receipt_validation_failed", mapOf("reason" to message.orEmpty()))

    fun onConsumeRequested(productId: String) = send("billing_consume_requested", productId, emptyMap())

    fun onRestorePurchasesRequested() = analyticsManager?.sendEvent("billing_restore_requested")

    /** The store's currency, added to every purchase event once known. */
    private var currency: String? = null

    /**
     * False until setCurrency is called; events sent before that carry no currency.
     */
    val isCurrencySet get() = currency != null

    fun setCurrency(currencyCode: String) {
        currency = currencyCode
    }

    fun onRestorePurchasesSucceeded() = analyticsManager?.sendEvent("billing_restore_succeeded")

    fun onRestorePurchasesFailed(errorCode: Int, message: String) =
        analyticsManager?.sendEvent("billing_restore_failed", mapOf("error_code" to errorCode.toString(), "reason" to message))

    /**
     * A null location adds nothing, so no game_location key is sent.
     */
    private fun location(gameLocation: String?) = gameLocation?.let { mapOf("game_location" to it) }.orEmpty()

    /**
     * Keys added later win, so a caller's product_id or currency is replaced by these; with
     * currency unset only product_id is added. For example, params {reason=user_canceled} for
     * product p with currency EUR become {reason=user_canceled, product_id=p, currency=EUR}.
     */
    private fun send(event: String, productId: String, params: Map<String, String>) =
        analyticsManager?.sendEvent(event, params + ("product_id" to productId) + currency?.let { mapOf("currency" to it) }.orEmpty())
}
