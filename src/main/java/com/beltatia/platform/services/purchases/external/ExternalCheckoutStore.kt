/*
 * Runs checkout on one external store. buy asks ExternalCheckoutApi for a checkout URL, records
 * analytics, tells the listener and opens the URL. onDeepLink later reads the store's return link
 * and reports the payment outcome. For STRIPE the transaction id is made locally and sent with the
 * request; for AGHANIM it comes back in the response, so analytics start only once the call
 * returns. The identity lambda is read again for each request, while clock and newTransactionId
 * can be replaced, for example in tests.
 */
package com.beltatia.platform.services.purchases.external

import android.app.Activity
import android.net.Uri

import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType

import java.util.UUID

/** Handles checkout on one external store (Stripe or Aghanim). */
internal class ExternalCheckoutStore(
    val store: ExternalStore,
    private val api: ExternalCheckoutApi,
    private val analytics: ExternalPurchasesAnalytics,
    private val listener: PurchasesListener,
    private val urlOpener: CheckoutUrlOpener,
    private val identity: () -> CheckoutIdentity,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val newTransactionId: () -> String = { UUID.randomUUID().toString() },
) {
    fun buy(request: ExternalBuyRequest, activity: Activity) {
        when (store) {
            ExternalStore.STRIPE -> buyOnStripe(request, activity)
            ExternalStore.AGHANIM -> buyOnAghanim(request, activity)
            else -> {}
        }
    }

    // Returns false only when the path differs, so the caller can offer the link to other stores.
    // Any link with the matching path is consumed and returns true, even when its parameters are
    // missing.
    fun onDeepLink(uri: Uri): Boolean {
        if (uri.path != store.deepLinkPath) {
            return false
        }

        // Missing parameters fall back to "unknown". For example, a link carrying only
        // status=success reports a purchase with sku "unknown" and order id "unknown".
        val paymentStatus = uri.getQueryParameter("status") ?: UNKNOWN
        val paymentSku = uri.getQueryParameter("sku") ?: UNKNOWN
        val paymentTransactionId = uri.getQueryParameter("transaction_id") ?: UNKNOWN

        Logger.log(
            this,
            "Checkout deep link received for '$paymentSku' with status '$paymentStatus'.",
        )

        // Status matching is exact and case-sensitive, so "Success" or a missing status falls
        // through to the failure branch with code 6.
        if (paymentStatus == STATUS_SUCCESS) {
            // The listener hears of the payment before analytics record it. The Purchase reuses
            // the transaction id from the link as its order id.
            listener.onPaymentOk(
                purchaseOf(paymentSku, paymentTransactionId),
            )
            analytics.onPaymentSucceeded(
                sku = paymentSku,
                transactionId = paymentTransactionId,
                transactionTimestamp = clock(),
                store = store.storeName,
            )
            analytics.onPurchaseSucceeded(paymentTransactionId)
        } else if (paymentStatus == STATUS_CANCEL) {
            analytics.onPurchaseCanceled(paymentTransactionId)
        } else {
            analytics.onPaymentFailed(
                transactionId = paymentTransactionId,
                errorCode = PUBLIC_API_PAYMENT_FAILED_CODE,
                errorReason = PAYMENT_FAILED_REASON,
            )
        }
        return true
    }

    private fun buyOnStripe(request: ExternalBuyRequest, activity: Activity) {
        if (request.customDescription.isNullOrEmpty())
            Logger.warn(
                this,
                "Purchase initialized on Stripe with empty custom description."
            )
        // The id is made before the request, so onPurchaseStarted and the checkout request carry
        // the same value that the deep link's transaction_id can later match.
        val transactionId = newTransactionId()
        analytics.onPurchaseStarted(
            sku = request.sku,
            purchaseLocation = PLATFORM,
            transactionId = transactionId,
            store = store.storeName,
            productId = request.productId,
        )
        // A null URL in the response is passed on as an empty string.
        api.createCheckout(
            store = store,
            request = checkoutRequest(request, transactionId),
            onSuccess = { response ->
                openCheckout(request.sku, transactionId, response.url ?: "", activity)
            },
            onFailure = { reason ->
                reportCheckoutFailure(request.sku, transactionId, reason)
            },
        )
    }

    private fun buyOnAghanim(request: ExternalBuyRequest, activity: Activity) {
        // No id is sent here, because the response supplies it. onPurchaseStarted is therefore
        // deferred to the callbacks, and on failure it is still recorded with "unknown" just
        // before the failure report.
        api.createCheckout(
            store = store,
            request = checkoutRequest(request, null),
            onSuccess = { response ->
                // An empty or missing transaction id is reported as unknown.
                val transactionId = response.transactionId?.takeIf(String::isNotEmpty) ?: UNKNOWN
                analytics.onPurchaseStarted(
                    sku = request.sku,
                    purchaseLocation = PLATFORM,
                    transactionId = transactionId,
                    store = store.storeName,
                    productId = request.productId,
                )
                openCheckout(request.sku, transactionId, response.url ?: "", activity)
            },
            onFailure = { reason ->
                analytics.onPurchaseStarted(
                    sku = request.sku,
                    purchaseLocation = PLATFORM,
                    transactionId = UNKNOWN,
                    store = store.storeName,
                    productId = request.productId,
                )
                reportCheckoutFailure(request.sku, UNKNOWN, reason)
            },
        )
    }

    private fun checkoutRequest(
        request: ExternalBuyRequest,
        correlationTransactionId: String?,
    ): CheckoutRequest {
        // customDescription is forwarded only for STRIPE; every other store receives null.
        val identity = identity()
        return CheckoutRequest(
            playerId = identity.playerId,
            bundleId = identity.bundleId,
            tenantId = identity.tenantId,
            sku = request.sku,
            platform = PLATFORM,
            deviceId = identity.deviceId,
            customMetadata = request.customMetadata,
            transactionId = correlationTransactionId,
            customDescription = request.customDescription.takeIf { store == ExternalStore.STRIPE },
        )
    }

    private fun openCheckout(sku: String, transactionId: String, url: String, activity: Activity) {
        Logger.log(this, "Checkout URL received for '$sku'.")
        // onPurchaseSuccess fires as soon as the URL arrives, before any payment. The payment
        // result reaches the listener later through onPaymentOk in onDeepLink.
        listener.onPurchaseSuccess(purchaseOf(sku, transactionId))
        urlOpener.open(activity, url)
    }

    private fun purchaseOf(sku: String, transactionId: String): Purchase =
        Purchase(sku = sku, orderId = transactionId, storeType = store.storeType)

    // Both analytics events carry code 7 and the API's reason text. The listener then gets
    // CHECKOUT_URL_REQUEST_FAILED with that same reason.
    private fun reportCheckoutFailure(sku: String, transactionId: String, reason: String) {
        Logger.warn(this, "Checkout URL request failed for '$sku': $reason")
        analytics.onCheckoutUrlRequestFailed(
            transactionId = transactionId,
            errorCode = PUBLIC_API_CHECKOUT_URL_REQUEST_FAILED_CODE,
            errorReason = reason,
        )
        analytics.onPurchaseFailed(
            transactionId = transactionId,
            errorCode = PUBLIC_API_CHECKOUT_URL_REQUEST_FAILED_CODE,
            errorReason = reason,
        )
        listener.onPurchaseError(
            PurchaseErrorResult(sku, StoreErrorType.CHECKOUT_URL_REQUEST_FAILED, reason)
        )
    }

    private companion object {
        /**
         * Error codes reported to analytics: 6 for a failed payment from a deep link and 7 for a
         * failed checkout URL request.
         */
        private const val PUBLIC_API_PAYMENT_FAILED_CODE = 6
        private const val PUBLIC_API_CHECKOUT_URL_REQUEST_FAILED_CODE = 7

        private const val PLATFORM = "android"
        private const val PAYMENT_FAILED_REASON = "Payment failed"

        private const val STATUS_SUCCESS = "success"
        private const val STATUS_CANCEL = "cancel"

        /**
         * Used wherever a sku, status or transaction id is absent, so analytics and Purchase never
         * receive null.
         */
        private const val UNKNOWN = "unknown"
    }
}
