/*
 * Wraps another purchases listener and forwards every callback to it on the main thread. Each
 * callback is logged first, and purchase errors and successes also report metrics. That reporting,
 * and the analytics event for errors, runs synchronously on the calling thread before the forward
 * is posted. The wrapped listener therefore gets each call asynchronously, after the calling
 * method has already returned.
 */
package com.beltatia.platform.services.purchases.legacy.google

import android.os.Handler
import android.os.Looper
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry

internal class InternalGooglePurchasesListener(
    private val wrappedListener: PurchasesListener,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val purchasesTelemetry: PurchasesTelemetry,
) : PurchasesListener {

    /**
     * Bound to the main looper, so posted callbacks run on the main thread whatever thread
     * delivered the event, in the order they were posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onPaymentOk(purchase: Purchase) {
        Logger.log(this, "onPaymentOk")
        mainHandler.post { wrappedListener.onPaymentOk(purchase) }
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        Logger.log(this, "onProductsUpdateFailed; errorReason=$errorReason")
        mainHandler.post { wrappedListener.onProductsUpdateFailed(errorReason) }
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        Logger.log(this, "onProductsUpdateFinished; ${skusNotLoaded.size} skus not loaded")
        mainHandler.post { wrappedListener.onProductsUpdateFinished(skusNotLoaded) }
    }

    /**
     * Telemetry gets the error type's name, while analytics gets its numeric error code plus the
     * message. Both are sent before the post, so they are recorded even if the main thread is slow
     * to deliver the callback.
     */
    override fun onPurchaseError(result: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError; errorReason=${result.errorMessage}")
        purchasesTelemetry.sendPurchaseFlowErrorMetric(
            result.sku,
            result.type.name
        )
        purchasesAnalytics.onPurchaseFailed(
            result.sku,
            result.type.errorCode,
            result.errorMessage
        )
        mainHandler.post { wrappedListener.onPurchaseError(result) }
    }

    /**
     * Success sends only the telemetry metric; unlike the error path, no analytics event is
     * recorded here.
     */
    override fun onPurchaseSuccess(purchase: Purchase) {
        Logger.log(this, "onPurchaseSuccess")
        purchasesTelemetry.sendPurchaseFlowSuccessMetric(purchase.sku)
        mainHandler.post { wrappedListener.onPurchaseSuccess(purchase) }
    }

    override fun onPurchasesDisabled(errorReason: String) {
        Logger.log(this, "onPurchasesDisabled; errorReason=$errorReason")
        mainHandler.post { wrappedListener.onPurchasesDisabled(errorReason) }
    }

    /**
     * The success flag and purchase list are captured by the posted lambda and handed to the
     * wrapped listener unchanged.
     */
    override fun onPurchasesRestoreFinished(success: Boolean, purchases: List<Purchase>) {
        Logger.log(this, "onPurchasesRestoreFinished; success=$success")
        mainHandler.post { wrappedListener.onPurchasesRestoreFinished(success, purchases) }
    }
}
