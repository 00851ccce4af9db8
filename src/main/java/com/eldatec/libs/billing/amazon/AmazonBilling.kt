/*
 * Implements IBilling over Amazon's PurchasingService, whose results arrive asynchronously in the
 * inner AmazonPurchasingListener. Each request method sets operationInProgress and fires one
 * service call, and the matching listener callback clears the flag, stores the result and reports
 * to billingListener. While an update, product or purchase request is pending, another is refused
 * with an immediate failure callback instead of being queued. Product and purchase lists live only
 * in memory. Per-product cancel flags persist in SharedPreferences so that a cancellation is
 * reported only once across updates.
 */
package com.eldatec.libs.billing.amazon

import android.app.Activity
import android.content.Context
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserDataResponse
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.beltatia.platform.services.purchases.ConsumeInfo
import com.eldatec.libs.billing.IBilling
import com.eldatec.libs.billing.ProductInfo
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.internal.ConsumeOperation

class AmazonBilling(
    context: Context,
    private val productIds: List<String>,
    private val billingAnalytics: BillingAnalytics,
    private val billingListener: BillingListener
) : IBilling {

    /**
     * Guard shared with the listener: set by updatePurchasesList, updateProductsList and
     * requestPurchase, and cleared by the response callbacks.
     */
    private var operationInProgress: Boolean = false
    /**
     * Filled by onProductDataResponse in productIds order; getProductsList returns this same
     * instance, so callers see later refreshes.
     */
    private val productsInfoList = ArrayList<ProductInfo>()
    /**
     * Tracking params are stored at request time and removed only when the purchase succeeds.
     */
    private val analyticsParamsByProductId = mutableMapOf<String, Map<String, String>>()
    /**
     * Holds one boolean per product under the key productId + "Cancel", read and written by the
     * listener.
     */
    private val sharedPreferences =
        context.getSharedPreferences("com.dorrevo.billing", Context.MODE_PRIVATE)
    /**
     * Replaced as a whole by each successful purchase-updates response.
     */
    private var productsPurchased: List<PurchaseInfo> = emptyList()
    /**
     * The purchase response carries no requested id, so it is attributed to this one; the guard
     * keeps only one purchase pending.
     */
    private var currentProductId: String = ""

    init {
        // Registers the listener that receives the responses to every request below; billing is
        // then reported as started at once.
        PurchasingService.registerListener(context, AmazonPurchasingListener())
        billingListener.onBillingStarted(true)
    }

    override fun updatePurchasesList() {
        if (!operationInProgress) {
            operationInProgress = true
            // Passing true asks for all receipts rather than only those since the last call.
            PurchasingService.getPurchaseUpdates(true)
        } else {
            billingListener.onPurchasesUpdateFinished(false)
        }
    }

    override fun resetSubscriptionExpirations() {
    }

    /**
     * Billing counts as available whenever no request is pending.
     */
    override fun checkIfBillingIsAvailable(): Boolean = !operationInProgress

    override fun requestPurchase(productId: String, activity: Activity) {
        requestPurchase(productId, activity, null, emptyMap())
    }

    override fun requestPurchase(
        productId: String,
        activity: Activity,
        gameLocation: String?,
        customTrackingParams: Map<String, String>?
    ) {
        var isPurchaseRequestAllowed = true

        // A refused request is logged as already processing and reported as FAILED with a
        // PurchaseInfo holding only the product id.
        if (operationInProgress) {
            billingAnalytics.onPurchaseFailed_AlreadyProcessing(productId, gameLocation)
            isPurchaseRequestAllowed = false
        }

        if (isPurchaseRequestAllowed) {
            operationInProgress = true
            currentProductId = productId
            PurchasingService.purchase(productId)
            // A null customTrackingParams is stored as an empty map.
            analyticsParamsByProductId[productId] = customTrackingParams.orEmpty()
            billingAnalytics.onPurchaseInitiated(productId, gameLocation, customTrackingParams)
        } else {
           PurchaseInfo(productId).also {
               billingListener.onPurchaseFinished(it, BillingListener.PurchaseResult.FAILED)
           }
        }
    }

    /**
     * Subscriptions go through the same purchase flow; idsToReplace is not used.
     */
    override fun requestSubscription(productId: String, activity: Activity) {
        requestPurchase(productId, activity, null, emptyMap())
    }

    override fun requestSubscription(
        productId: String,
        activity: Activity,
        gameLocation: String?,
        customTrackingParams: Map<String, String>?,
        idsToReplace: Array<String>?
    ) {
        requestPurchase(productId, activity, gameLocation, customTrackingParams)
    }

    override fun updateProductsList() {
        if (!operationInProgress) {
            operationInProgress = true
            // The HashSet drops duplicate ids before the request.
            PurchasingService.getProductData(HashSet(productIds))
        } else {
            billingListener.onProductsUpdateFinished(false)
        }
    }

    /**
     * Linear search; returns null until a product-data response has filled the list.
     */
    override fun getProduct(productId: String): ProductInfo? =
        productsInfoList.firstOrNull { it.sku == productId }

    override fun getProductsList(): List<ProductInfo> = productsInfoList

    override fun getPurchase(productId: String): PurchaseInfo? {
        return null
    }

    override fun getPurchases(): List<PurchaseInfo> = productsPurchased

    /**
     * Reports success at once without calling Amazon, with a fixed placeholder order id.
     */
    override fun consumeProduct(consumeOperation: ConsumeOperation) {
        with(consumeOperation) {
            val consumeInfo = ConsumeInfo(productId, "order_id_not_supported_amazon")
            billingListener.onConsumeFinished(consumeInfo, true)
        }
    }

    override fun onDestroy() {
    }

    private inner class AmazonPurchasingListener : PurchasingListener {
        override fun onProductDataResponse(productDataResponse: ProductDataResponse) {
            // Cleared before anything else so a listener callback can start the next request.
            operationInProgress = false

            val status = productDataResponse.requestStatus
            val isSuccessful = status == ProductDataResponse.RequestStatus.SUCCESSFUL
            if (isSuccessful) {
                billingAnalytics.onRestorePurchasesSucceeded()

                // The list is cleared only when the response carries product data; iterating
                // productIds keeps the configured order and skips ids missing from the response.
                productDataResponse.productData?.let { productsData ->
                    productsInfoList.clear()

                    productIds.forEach { sku ->
                        productsData[sku]?.let { product ->
                            productsInfoList.add(
                                ProductInfo(
                                    sku = sku,
                                    price = product.price,
                                    microsPrice = 0,
                                    name = product.title,
                                    currencyCode = ""
                                )
                            )
                        }
                    }
                }
            } else {
                // A failed status is reported with its ordinal as the error code and its name as
                // the message.
                billingAnalytics.onRestorePurchasesFailed(status.ordinal, status.name)
            }
            billingListener.onProductsUpdateFinished(isSuccessful)
        }

        override fun onPurchaseResponse(purchaseResponse: PurchaseResponse?) {
            // Built before the status check so every branch reports the same product id.
            val purchaseInfo = PurchaseInfo(currentProductId)
            operationInProgress = false

            // A null response matches no status and falls into the else branch.
            when (purchaseResponse?.requestStatus) {
                PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                    val receipt = purchaseResponse.receipt
                    val orderId = receipt.receiptId

                    // purchaseDate.time is milliseconds since the epoch.
                    billingAnalytics.onPurchaseSucceeded(currentProductId, orderId, receipt.purchaseDate.time, "?")
                    billingAnalytics.onPurchaseFlowCompleted(
                        productId = currentProductId,
                        orderId = orderId,
                        customTrackingParams = analyticsParamsByProductId.remove(currentProductId)
                    )
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.SUCCESS)
                    // Clearing the cancel flag arms it, so a later cancellation of this product
                    // will be reported.
                    cancel(currentProductId, false)
                }
                PurchaseResponse.RequestStatus.FAILED -> {
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.FAILED)
                    // Error codes are fixed per status: ALREADY_PURCHASED 1, FAILED 2,
                    // NOT_SUPPORTED 3, INVALID_SKU 4, anything else 0.
                    billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, errorCode = 2, message = "Failed")
                }
                PurchaseResponse.RequestStatus.INVALID_SKU -> {
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.SKU_INVALID)
                    billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, errorCode = 4, message = "Invalid SKU")
                }
                PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.PRODUCT_ALREADY_OWNED)
                    billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, errorCode = 1, message = "Already purchased")
                }
                PurchaseResponse.RequestStatus.NOT_SUPPORTED -> {
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.FAILED)
                    billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, errorCode = 3, message = "Not supported")
                }
                else -> {
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.FAILED)
                    billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, errorCode = 0, message = "?")
                }
            }
        }

        override fun onPurchaseUpdatesResponse(purchaseUpdatesResponse: PurchaseUpdatesResponse) {
            operationInProgress = false
            val isSuccessful = purchaseUpdatesResponse.requestStatus == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL

            if (isSuccessful) {
                // mapNotNull drops canceled receipts, so only active ones become purchases.
                productsPurchased = purchaseUpdatesResponse
                    .receipts
                    .mapNotNull { receipt ->
                        val productId = receipt.sku

                        val isCanceled = receipt.isCanceled
                        // A cancellation is reported only once; a canceled receipt is never treated as owned
                        val purchaseInfo = if (isCanceled) {
                            // Because a missing flag reads as true, a cancellation is reported
                            // only after the flag was set false by a success or an active receipt;
                            // e.g. buy sets false, the next canceled receipt reports and sets
                            // true, and later updates stay silent.
                            if (!isCancelCached(productId)) {
                                billingListener.onCancelProduct(productId)
                                cancel(productId, true)
                            }
                            null
                        }
                        else {
                            cancel(productId, false)
                            // Fulfillment is confirmed for every active receipt on each update,
                            // not only new ones.
                            PurchasingService.notifyFulfillment(receipt.receiptId, FulfillmentResult.FULFILLED)
                            PurchaseInfo(productId, receipt.receiptId)
                        }
                        purchaseInfo
                    }

                billingListener.onPurchasesUpdateFinished(isSuccessful)
            } else {
                billingListener.onPurchasesUpdateFinished(isSuccessful)
            }
        }

        /**
         * User data responses are ignored.
         */
        override fun onUserDataResponse(userDataResponse: UserDataResponse) {
        }

        private fun isCancelCached(productId: String): Boolean {
            // Defaults to true, so a product with no stored flag counts as already reported.
            return sharedPreferences.getBoolean(productId + "Cancel", true)
        }

        private fun cancel(productId: String, cancel: Boolean) {
            sharedPreferences.edit().putBoolean(productId + "Cancel", cancel).apply()
        }
    }
}
