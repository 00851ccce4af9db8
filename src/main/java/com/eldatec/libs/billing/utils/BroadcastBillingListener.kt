/*
 * Wraps another BillingListener and forwards every callback to it unchanged, doing extra work on
 * two of them first. On purchase refreshes and successful purchases it marks the user as paying on
 * the billing manager. A successful purchase also sends a local broadcast with the product id. The
 * extra work always runs before the wrapped listener is called.
 */
package com.eldatec.libs.billing.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.BillingListener.PurchaseResult
import com.eldatec.libs.billing.BillingManager
import com.beltatia.platform.services.purchases.ConsumeInfo
import com.eldatec.libs.billing.PurchaseInfo

class BroadcastBillingListener(context: Context, private val wrappedListener: BillingListener) : BillingListener {
    private val broadcastManager = LocalBroadcastManager.getInstance(context)

    /**
     * Assigned from outside after construction; while null, paying-user updates are skipped but
     * callbacks are still forwarded.
     */
    var billingManager: BillingManager? = null

    override fun onProductsUpdateFinished(success: Boolean) {
        wrappedListener.onProductsUpdateFinished(success)
    }

    override fun onPurchasesUpdateFinished(success: Boolean) {
        // Only a successful refresh with at least one purchase sets the flag; a failure or an
        // empty list leaves it as it is, and it is never set to false here.
        if (success && billingManager != null && !billingManager!!.purchases.isEmpty()) {
            billingManager!!.setPayingUser(true)
        }

        wrappedListener.onPurchasesUpdateFinished(success)
    }

    override fun onBillingStarted(success: Boolean) {
        wrappedListener.onBillingStarted(success)
    }

    override fun onPurchaseFinished(purchaseInfo: PurchaseInfo, result: PurchaseResult) {
        if (result == PurchaseResult.SUCCESS) {
            billingManager?.setPayingUser(true)
            // LocalBroadcastManager delivers this only within the app process; receivers read the
            // purchased sku from the "productId" extra.
            broadcastManager.sendBroadcast(Intent("com.eldatec.libs.billing.ACTION_PURCHASED").apply {
                putExtra("productId", purchaseInfo.sku)
            })
        }

        wrappedListener.onPurchaseFinished(purchaseInfo, result)
    }

    override fun onConsumeFinished(consumeInfo: ConsumeInfo, success: Boolean) {
        wrappedListener.onConsumeFinished(consumeInfo, success)
    }

    override fun onCancelProduct(productId: String) {
        wrappedListener.onCancelProduct(productId)
    }

    override fun onRefundProduct(productId: String) {
        wrappedListener.onRefundProduct(productId)
    }

    override fun onException(e: Exception) {
        wrappedListener.onException(e)
    }

    override fun onSubscriptionExpirationUpdated(purchaseInfo: PurchaseInfo) {
        wrappedListener.onSubscriptionExpirationUpdated(purchaseInfo)
    }
}
