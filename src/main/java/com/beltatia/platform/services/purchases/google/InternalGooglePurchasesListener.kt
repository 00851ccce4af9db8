/*
 * Wraps a PurchasesListener so that each billing callback is logged and then handed to the wrapped
 * listener through a main-looper Handler, so the caller's thread never invokes it directly.
 * Purchase errors and purchase successes also report metrics to PurchasesTelemetry before the
 * post, and errors are recorded in PurchasesAnalytics too. Because every forward goes through the
 * same Handler, callbacks reach the wrapped listener in the order they were posted.
 */
package com.beltatia.platform.services.purchases.google

import android.os.Handler
import android.os.Looper
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.telemetry.PurchasesTelemetry

internal class InternalGooglePurchasesListener(
    private val wrappedListener: PurchasesListener,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val purchasesTelemetry: PurchasesTelemetry
) : PurchasesListener {
    // Callbacks to the wrapped listener are always delivered on the main thread
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onPaymentOk(purchase: Purchase) {
        Logger.log(this, "onPaymentOk")
        // Even when already on the main thread, the callback is queued rather than run inline, so
        // it runs after the current message finishes.
        mainHandler.post { wrappedListener.onPaymentOk(purchase) }
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        Logger.log(this, "onProductsUpdateFailed; errorReason=$errorReason")
        mainHandler.post { wrappedListener.onProductsUpdateFailed(errorReason) }
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        Logger.log(this, "onProductsUpdateFinished; ${skusNotLoaded.size} skus not loaded")
        mainHandler.post { forwardProductsUpdateFinished(skusNotLoaded) }
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError; errorReason=${result.errorMessage}")
        // Telemetry and analytics run synchronously on the calling thread before the post, so they
        // are recorded even if main-thread delivery is delayed. Telemetry gets the error type's
        // name, while analytics gets its errorCode.
        purchasesTelemetry.sendPurchaseFlowErrorMetric(result.sku, result.type.name)
        purchasesAnalytics.onPurchaseFailed(result.sku, result.type.errorCode, result.errorMessage)
        mainHandler.post { forwardPurchaseError(result) }
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        Logger.log(this, "onPurchaseSuccess")
        // Only the purchase-flow success is measured here; onPaymentOk forwards without sending
        // any metric.
        purchasesTelemetry.sendPurchaseFlowSuccessMetric(purchase.sku)
        mainHandler.post { wrappedListener.onPurchaseSuccess(purchase) }
    }

    override fun onPurchasesDisabled(errorReason: String) {
        Logger.log(this, "onPurchasesDisabled; errorReason=$errorReason")
        mainHandler.post { wrappedListener.onPurchasesDisabled(errorReason) }
    }

    override fun onPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<Purchase>,
        errorType: StoreErrorType?
    ) {
        Logger.log(this, "onPurchasesRestoreFinished; success=$success")
        mainHandler.post { forwardPurchasesRestoreFinished(success, purchases, errorType) }
    }

    /**
     * Runs on the main thread, because it is only called from lambdas posted to mainHandler.
     */
    private fun forwardProductsUpdateFinished(skusNotLoaded: List<String>) {
        wrappedListener.onProductsUpdateFinished(skusNotLoaded)
    }

    private fun forwardPurchaseError(result: PurchaseErrorResult) {
        wrappedListener.onPurchaseError(result)
    }

    private fun forwardPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<Purchase>,
        errorType: StoreErrorType?
    ) {
        wrappedListener.onPurchasesRestoreFinished(success, purchases, errorType)
    }
}
