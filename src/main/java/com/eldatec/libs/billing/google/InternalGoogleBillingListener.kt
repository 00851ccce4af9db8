/*
 * Forwards every billing callback to a wrapped listener. Each method first logs the event on the
 * calling thread, then posts the real delivery to a main-looper handler, so the wrapped listener
 * always runs on the main thread, whichever thread the billing code calls from. Delivery is
 * asynchronous: each method returns before the wrapped listener runs. Callbacks posted from one
 * thread reach the wrapped listener in the order they were posted.
 */
package com.eldatec.libs.billing.google

import android.os.Handler
import android.os.Looper
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.BillingListener.PurchaseResult
import com.beltatia.platform.services.purchases.ConsumeInfo
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.core.Logger

/**
 * Decorator over the listener supplied by the library user. It changes only the thread and timing
 * of each call, never its arguments.
 */
internal class InternalGoogleBillingListener(
    private val wrappedListener: BillingListener
) : BillingListener {
    /**
     * Created once at construction. Runnables posted to it run one at a time on the main thread in
     * FIFO order, which keeps callbacks such as onBillingStarted and a later onPurchaseFinished in
     * sequence.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onProductsUpdateFinished(success: Boolean) {
        Logger.log(this, "onProductsUpdateFinished; success=$success")
        mainHandler.post { wrappedListener.onProductsUpdateFinished(success) }
    }

    override fun onPurchasesUpdateFinished(success: Boolean) {
        Logger.log(this, "onPurchasesUpdateFinished; success=$success")
        mainHandler.post { wrappedListener.onPurchasesUpdateFinished(success) }
    }

    override fun onBillingStarted(success: Boolean) {
        Logger.log(this, "onBillingStarted; success=$success")
        mainHandler.post { wrappedListener.onBillingStarted(success) }
    }

    override fun onPurchaseFinished(purchaseInfo: PurchaseInfo, result: PurchaseResult) {
        Logger.log(this, "onPurchaseFinished; result=$result")
        mainHandler.post { wrappedListener.onPurchaseFinished(purchaseInfo, result) }
    }

    override fun onConsumeFinished(consumeInfo: ConsumeInfo, success: Boolean) {
        Logger.log(this, "onConsumeFinished; success=$success")
        mainHandler.post { wrappedListener.onConsumeFinished(consumeInfo, success) }
    }

    override fun onCancelProduct(productId: String) {
        Logger.log(this, "onCancelProduct; success=$productId")
        mainHandler.post { wrappedListener.onCancelProduct(productId) }
    }

    override fun onRefundProduct(productId: String) {
        Logger.log(this, "onRefundProduct;a success=$productId")
        mainHandler.post { wrappedListener.onRefundProduct(productId) }
    }

    /**
     * Unlike the other callbacks, this one is logged at warning level with the exception attached.
     * The same exception instance is then handed to the wrapped listener later, on the main
     * thread.
     */
    override fun onException(e: java.lang.Exception) {
        Logger.warn(this, "onException", e)
        mainHandler.post { wrappedListener.onException(e) }
    }

    override fun onSubscriptionExpirationUpdated(purchaseInfo: PurchaseInfo) {
        Logger.log(this, "onSubscriptionExpirationUpdated")
        mainHandler.post { wrappedListener.onSubscriptionExpirationUpdated(purchaseInfo) }
    }
}
