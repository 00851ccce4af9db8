/*
 * Relays billing and purchase callbacks to a wrapped BillingListener, logging each one first and
 * calling the wrapped listener only from a runnable posted to the main looper, so the receiver
 * runs on the main thread. Purchase errors also go to telemetry and analytics, and purchase
 * successes go to telemetry, synchronously on the calling thread before the hop. The two
 * Purchase-taking overloads unpack the purchase and delegate to the string-based versions, so they
 * share the same logging and posting path. Runnables posted from one thread run on the main thread
 * in the order they were posted.
 */
package com.beltatia.platform.services.purchases.google

import android.os.Handler
import android.os.Looper
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics as BillingAnalytics
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry

/**
 * Wraps a listener and forwards every callback to it on the main thread, whatever thread the
 * billing callback arrived on. Each call is logged first. It is also the [PurchasesListener] the
 * Google purchase handling reports to; a purchase reaches the wrapped listener by sku and order id.
 */
internal class InternalGoogleBillingListener(
    private val wrappedListener: BillingListener,
    private val billingAnalytics: BillingAnalytics,
    private val purchasesTelemetry: PurchasesTelemetry
): BillingListener, PurchasesListener {
    /**
     * Bound to the main looper when the object is built, so every post below queues onto the main
     * thread no matter which thread builds this object or calls into it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onPaymentOk(sku: String, orderId: String) {
        Logger.log(this, "onPaymentOk")
        mainHandler.post {
            wrappedListener.onPaymentOk(sku, orderId)
        }
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        Logger.log(this, "onProductsUpdateFailed; errorReason=$errorReason")
        mainHandler.post {
            wrappedListener.onProductsUpdateFailed(errorReason)
        }
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        // Only the count of failed skus is logged; the full list goes to the wrapped listener.
        Logger.log(this, "onProductsUpdateFinished; ${skusNotLoaded.size} skus not loaded")
        mainHandler.post {
            wrappedListener.onProductsUpdateFinished(skusNotLoaded)
        }
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError; errorReason=${result.errorMessage}")
        // Telemetry gets the error type's name while analytics gets its numeric errorCode plus the
        // message; both run before the post, so they are recorded even before the wrapped listener
        // sees the error.
        purchasesTelemetry.sendPurchaseFlowErrorMetric(result.sku, result.type.name)
        billingAnalytics.onPurchaseFailed(result.sku, result.type.errorCode, result.errorMessage)
        mainHandler.post {
            wrappedListener.onPurchaseError(result)
        }
    }

    override fun onPurchaseSuccess(sku: String, orderId: String, expirationDate: Long) {
        Logger.log(this, "onPurchaseSuccess")
        // Success reports only the sku to telemetry; unlike the error path, analytics is not
        // called here.
        purchasesTelemetry.sendPurchaseFlowSuccessMetric(sku)
        mainHandler.post {
            wrappedListener.onPurchaseSuccess(sku, orderId, expirationDate)
        }
    }

    override fun onPurchasesDisabled(errorReason: String) {
        Logger.log(this, "onPurchasesDisabled; errorReason=$errorReason")
        mainHandler.post {
            wrappedListener.onPurchasesDisabled(errorReason)
        }
    }

    override fun onPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<Purchase>
    ) {
        Logger.log(this, "onPurchasesRestoreFinished; success=$success")
        mainHandler.post {
            wrappedListener.onPurchasesRestoreFinished(success, purchases)
        }
    }

    /**
     * Delegating keeps the logging and main-thread posting in one place for both overloads.
     */
    override fun onPaymentOk(purchase: Purchase) = onPaymentOk(purchase.sku, purchase.orderId)

    /**
     * The purchase's subsExpirationDate becomes the expirationDate argument passed on to the
     * wrapped listener.
     */
    override fun onPurchaseSuccess(purchase: Purchase) =
        onPurchaseSuccess(purchase.sku, purchase.orderId, purchase.subsExpirationDate)
}
