/*
 * Each callback keeps a fixed order between its own side effects and forwarding to next. For a
 * finished product load, the cache, isInitialized and analytics are handled before next is told.
 * For purchase events, finishing transactions and resetting payloads run only after next has
 * handled the event. The store type and the loaded products are read through lambdas when each
 * event arrives.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.api.purchases.StoreType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics

/**
 * Listener the stores report to. It stamps the store type onto native purchases,
 * primes the products cache, reports initialization analytics, finishes
 * transactions and resets payloads before forwarding each event to [next].
 */
class StoreReports internal constructor(
    private val next: PurchasesListener,
    private val productsCache: PurchasesProductsCache,
    private val loadedProducts: () -> List<Product>,
    private val analytics: PurchasesAnalytics,
    private val storeType: () -> StoreType,
    private val finishTransaction: (String, Boolean) -> Unit,
    private val resetPayload: (sku: String) -> Unit,
) : PurchasesListener {

    /**
     * Volatile, so another thread sees the true written on the callback thread. It is set only in
     * onProductsUpdateFinished and never goes back to false here.
     */
    @Volatile
    var isInitialized: Boolean = false
        private set

    /**
     * Stamp the store type onto a purchase whose store type is NATIVE; any other
     * purchase passes through unchanged. The store type comes from the store this
     * listener is bound to.
     */
    private fun stamped(purchase: Purchase): Purchase =
        if (purchase.storeType != StoreType.NATIVE)
            /**
             * A non-native purchase is returned as the same instance. A native one becomes a new
             * Purchase with every other field copied.
             */
            purchase
        else Purchase(
            sku = purchase.sku,
            orderId = purchase.orderId,
            expirationEpochMillis = purchase.expirationEpochMillis,
            storeType = storeType(),
            originalOrderId = purchase.originalOrderId,
            currencyCode = purchase.currencyCode,
            purchaseTimeEpochMillis = purchase.purchaseTimeEpochMillis,
            receiptType = purchase.receiptType,
            isAlreadyOwned = purchase.isAlreadyOwned,
        )

    /**
     * Stamped and forwarded, but unlike onPurchaseSuccess it finishes no transaction and resets no
     * payload.
     */
    override fun onPaymentOk(purchase: Purchase) {
        next.onPaymentOk(stamped(purchase))
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        next.onProductsUpdateFailed(errorReason)
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        // Persist only a real load — an emit with both the product list and notLoaded
        // empty must not prime the cache.
        val products = loadedProducts()
        // For example, empty products with skusNotLoaded ["a"] still saves the empty list. When
        // both are empty, saving is skipped but initialization still proceeds.
        if (products.isNotEmpty() || skusNotLoaded.isNotEmpty()) {
            productsCache.save(products)
        }
        // Set before next is notified, so a check of isInitialized during that callback reads
        // true.
        isInitialized = true
        analytics.onInitializationSucceeded()
        next.onProductsUpdateFinished(skusNotLoaded)
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        next.onPurchaseError(result)
        // The payload reset runs only after the error has been delivered to next.
        resetPayload(result.sku)
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        next.onPurchaseSuccess(stamped(purchase))
        // finishTransaction and resetPayload use the original sku, which stamping leaves
        // unchanged. The false flag marks a fresh purchase, unlike the true used for restored
        // ones.
        finishTransaction(purchase.sku, false)
        resetPayload(purchase.sku)
    }

    override fun onPurchasesDisabled(errorReason: String) {
        // Failure analytics are sent before forwarding, and isInitialized is left as it was.
        analytics.onInitializationFailed(FAILED_TO_INITIALIZE, errorReason)
        next.onPurchasesDisabled(errorReason)
    }

    override fun onPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<Purchase>,
        errorType: StoreErrorType?,
    ) {
        // errorType is passed through unchanged. The finishing below runs even when success is
        // false, once per purchase, including repeated skus.
        next.onPurchasesRestoreFinished(success, purchases.map(::stamped), errorType)
        // Restored purchases are finished as well, flagged as restored.
        purchases.forEach { finishTransaction(it.sku, true) }
    }

    private companion object {
        /**
         * Event name reported to onInitializationFailed.
         */
        const val FAILED_TO_INITIALIZE = "FailedToInitialize"
    }
}
