/*
 * Wraps the Google Play BillingClient as an IStore for product loading, purchases, subscriptions,
 * restores and consumption. Construction starts the client connection, and only after an OK setup
 * result does it load the billing config and run the initial setup, which loads products and then
 * queries existing purchases. Work that needs a ready client is queued in pendingOperations by tag
 * and flushed to the single-thread executor when setup succeeds. A product update queries
 * subscriptions, then in-app products, caches the merged results and records the currency,
 * retrying without limit on failure. Purchase requests wait for loaded products before launching
 * the billing flow.
 */
package com.beltatia.platform.services.purchases.google

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.services.purchases.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.IStore
import com.beltatia.platform.services.purchases.LocalPayloadManager
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.ProductTypeRegistry
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchaseRequestInfo
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.google.consumer.PurchaseConsumer
import com.beltatia.platform.services.purchases.google.products.GoogleProductsManager
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.telemetry.PurchasesTelemetry

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The default executor is single-threaded, so runnables handed to it run one at a time in
 * submission order, off the caller's thread.
 */
internal class GoogleStore(
    private val billingClient: BillingClient,
    private val productTypes: ProductTypeRegistry,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val purchasesListener: PurchasesListener,
    private val purchaseUpdated: PurchaseUpdatedListener,
    private val purchasesHandler: PurchasesHandler,
    private val validator: ReceiptVerifier,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val retryHelper: RetryHelper,
    private val productsManager: GoogleProductsManager,
    private val purchaseConsumer: PurchaseConsumer,
    private val unfinishedTransactionsManager: UnfinishedTransactionsManager,
    private val payloadBuilder: PayloadBuilder,
    private val purchasesTelemetry: PurchasesTelemetry,
    private val localPayloadManager: LocalPayloadManager,
    private val executor: Executor = Executors.newSingleThreadExecutor()
) : IStore {

    // Operations deferred until the billing client is connected, keyed by tag
    private val pendingOperations = mutableMapOf<String, Runnable>()
    /**
     * Stays empty until a product update caches at least one product, so purchase queries built
     * before then carry an empty currency code.
     */
    private var currencyCode: String = ""

    /**
     * A ready client runs the runnable on the executor; otherwise it is stored under its tag,
     * replacing any runnable already waiting under that tag, so two restores requested before
     * connection collapse into one. Stored runnables run only when onBillingSetupFinished reports
     * OK.
     */
    private fun executeWhenInitialized(tag: String, runnable: Runnable) {
        if (isBillingAvailable()) {
            executor.execute(runnable)
        } else {
            pendingOperations[tag] = runnable
        }
    }

    /**
     * With products cached and the client ready, the runnable runs at once on the caller's thread;
     * otherwise a full product update is started and the runnable runs from its completion
     * callback, which after a failed load is only reached once a retry succeeds.
     */
    private fun executeWhenProductsLoaded(runnable: Runnable) {
        if (productsManager.isEmpty() || !isBillingAvailable()) {
            startProductsListUpdate { runnable.run() }
        } else {
            runnable.run()
        }
    }

    /**
     * Returns null when the payload builder yields no payload or the payload lacks that key.
     */
    private fun getGameProductId(sku: String = "default"): String? {
        val payload = payloadBuilder.onPayloadRequested(sku)
        return payload?.get("__wildlife_platform_productid")
    }

    private fun getProduct(sku: String): Product? {
        Logger.log(this, "Retrieving product; sku=$sku")
        return productsManager.getProductInfo(sku)
    }

    private fun getPurchase(sku: String): GooglePurchase? {
        return purchasedProductsManager.getPurchase(sku)
    }

    private fun getSkuList(): Set<String> {
        return productTypes.skus
    }

    /**
     * The telemetry count is declared SKUs minus those fetched so far: with 10 declared SKUs and 3
     * subscriptions returned before the in-app query failed, it reports 7. The retry reruns the
     * whole update with the same callback, so deferred work still runs once a later attempt
     * succeeds.
     */
    private fun handleProductsListUpdateError(error: BillingResult, fetchedProductsCount: Int, callback: () -> Unit) {
        purchasesListener.onProductsUpdateFailed("Google SDK failed with code ${error.responseCode}")

        val errorMessage = "${error.responseCode} ${error.debugMessage}"
        purchasesTelemetry.sendLoadProductErrorMetric(errorMessage, getSkuList().size - fetchedProductsCount)
        purchasesTelemetry.increaseLoadProductMetricRetries()
        retryHelper.retryInfinitely("requestProductsData") {
            startProductsListUpdate(callback)
        }
    }

    private fun isBillingAvailable(): Boolean {
        return billingClient.isReady
    }

    /**
     * Only a non-OK immediate response from launchBillingFlow is reported here; this method does
     * nothing further after a successful launch.
     */
    private fun launchBillingFlow(sku: String, activity: Activity, purchaseParams: BillingFlowParams.Builder) {
        Logger.log(this, "Google billing launching purchase")

        val requestResult = billingClient.launchBillingFlow(activity, purchaseParams.build())
        if (requestResult.responseCode != BillingClient.BillingResponseCode.OK) {
            purchasesAnalytics.onPaymentFailed(sku, requestResult.responseCode, requestResult.debugMessage)
            purchasesListener.onPurchaseError(
                PurchaseErrorResult(
                    sku, StoreErrorType.FAILED, "Google SDK Failed with code ${requestResult.responseCode}"
                )
            )
        }
    }

    /**
     * Purchases are queried only after the product update completes, and they are processed with
     * the restore flag off.
     */
    private fun loadInitialSetup() {
        startProductsListUpdate {
            queryPurchases(false) { purchases ->
                purchasesHandler.processPurchases(purchases, false)
            }
        }
    }

    /**
     * PurchaseQuery captures currencyCode and the game product id when this is called, not when it
     * executes. Because every query shares one tag, a newer query waiting for connection replaces
     * an older one along with its listener.
     */
    private fun queryPurchases(restoring: Boolean, listener: (List<GooglePurchase>) -> Unit) {
        executeWhenInitialized(
            PURCHASE_QUERIES_TAG, PurchaseQuery(
                billingClient = billingClient,
                purchasesAnalytics = purchasesAnalytics,
                listener = listener,
                currencyCode = currencyCode,
                gameProductId = getGameProductId(),
                retryHelper = retryHelper,
                purchasedProductsManager = purchasedProductsManager,
                isRestore = restoring,
                purchasesTelemetry = purchasesTelemetry,
            )
        )
    }

    private fun sendProductNotFoundEvent(sku: String) {
        purchasesAnalytics.onProductNotLoaded(sku)
        purchasesListener.onPurchaseError(
            PurchaseErrorResult(
                sku, StoreErrorType.PRODUCT_NOT_LOADED, "Product $sku not found"
            )
        )
    }

    private fun setCurrencyCode(currencyCode: String) {
        this.currencyCode = currencyCode
        purchaseUpdated.currencyCode = currencyCode
    }

    /**
     * Analytics, telemetry and the saved payload are recorded before the product check, so a
     * request for an unknown SKU is still logged as started. On a missing product it resets the
     * product-request retry wait, reports PRODUCT_NOT_LOADED and throws
     * ProductNotAvailableException, which both callers catch to stop.
     */
    private fun setupPurchase(sku: String, location: String, isSubs: Boolean) {
        val product = getProduct(sku)
        val idForPayload = getGameProductId(sku)

        purchasesAnalytics.onPurchaseStarted(sku, location, "GOOGLE".lowercase(), idForPayload)
        purchasesTelemetry.preparePurchaseFlowMetric(sku)
        localPayloadManager.savePayloadBySku(sku)

        if (product == null) {
            retryHelper.resetWaitTime("requestProductsData")
            sendProductNotFoundEvent(sku)
            throw ProductNotAvailableException()
        }

        // Stores the request details on the purchase-updated listener.
        purchaseUpdated.currentProduct = PurchaseRequestInfo(sku, isSubs)
        purchaseUpdated.gameProductId = idForPayload
    }

    /**
     * onSuccess runs only for an OK setup result. A disconnect is only logged and no reconnection
     * is started here. BILLING_UNAVAILABLE tells the listener purchases are disabled, and any
     * other code leaves pending operations queued.
     */
    private fun startConnection(onSuccess: () -> Unit = {}) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Logger.log(this@GoogleStore, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                val code = result.responseCode
                Logger.log(this@GoogleStore, "onBillingSetupFinished resultCode: ${BillingResponse.getByCode(code).label}")

                when (code) {
                    BillingClient.BillingResponseCode.OK -> {
                        retryHelper.resetWaitTime("requestProductsData")

                        // Pending operations are submitted in the map's iteration order and the
                        // map is cleared afterwards.
                        for (operation in pendingOperations.entries) {
                            executor.execute(operation.value)
                        }
                        pendingOperations.clear()

                        onSuccess()
                    }
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        purchasesListener.onPurchasesDisabled(result.debugMessage)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The whole update is queued under one tag, so repeated requests made before connection leave
     * only the latest callback. With no SKUs declared it reports an empty invalid list and calls
     * the callback without querying.
     */
    private fun startProductsListUpdate(callback: () -> Unit = {}) {
        executeWhenInitialized(UPDATE_PRODUCT_QUERIES_TAG) {
            if (getSkuList().isEmpty()) {
                Logger.log(this, "No products declared; the products update is complete")
                purchasesListener.onProductsUpdateFinished(emptyList())
                callback()
                return@executeWhenInitialized
            }

            purchasesTelemetry.prepareLoadProductMetric()

            // Subscriptions are queried first, then in-app products
            productsManager.queryProductDetails(
                billingClient, "subs", getSkuList().toList()
            ) { responseCode, subsList, notFoundSubsList ->
                Logger.log(this, "onProductDetailsResponse(SUBS) resultCode: ${BillingResponse.getByCode(responseCode.responseCode).label}")

                // A failed subscription query passes 0 as the fetched count, since nothing has
                // been returned yet.
                if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                    handleProductsListUpdateError(responseCode, 0, callback)
                    return@queryProductDetails
                }

                productsManager.queryProductDetails(
                    billingClient, "inapp", getSkuList().toList()
                ) { responseCode2, productList, notFoundProductList ->
                    Logger.log(this, "onProductDetailsResponse(INAPP) response code: ${BillingResponse.getByCode(responseCode2.responseCode).label}")

                    if (responseCode2.responseCode != BillingClient.BillingResponseCode.OK) {
                        // The subscriptions already returned count as fetched when the in-app
                        // query fails.
                        handleProductsListUpdateError(responseCode2, subsList.size, callback)
                        return@queryProductDetails
                    }

                    // Only a fully successful update resets the retry wait shared with
                    // handleProductsListUpdateError.
                    retryHelper.resetWaitTime("requestProductsData")

                    val productsFound = subsList + productList
                    // Every SKU is queried as both types, so a subscription SKU is always missing
                    // from the in-app results and vice versa; a SKU is invalid only when neither
                    // query found it. With SKUs a, b, c, subscriptions missing [b, c] and in-app
                    // missing [a, c], the invalid list is [c].
                    val invalidSkuList = notFoundSubsList.intersect(notFoundProductList).toMutableList().distinct()
                    Logger.log(this, "Adding products, totalling ${productsFound.size} products")

                    if (invalidSkuList.isNotEmpty()) {
                        Logger.log(this, "Unfetched products: $invalidSkuList")
                    }

                    productsManager.addProducts(productsFound)

                    purchasesTelemetry.sendLoadProductSuccessMetric(invalidSkuList.size)

                    // The currency comes from the first cached product only.
                    val product = productsList.firstOrNull()
                    if (product != null) {
                        setCurrencyCode(product.currencyCode)
                    }

                    // The listener is notified before the callback, so deferred purchase requests
                    // run after consumers see the finished update.
                    purchasesListener.onProductsUpdateFinished(invalidSkuList)
                    callback()
                }
            }
        }
    }

    /**
     * Does nothing when no purchase is stored for the SKU.
     */
    override fun finishTransaction(sku: String, isRestore: Boolean) {
        Logger.log(this, "Finishing transaction for $sku")

        val purchase = getPurchase(sku)
        if (purchase == null) return

        // After consumption the unfinished transaction is removed even when the purchase was
        // already processed; only the payload deletion and success analytics are skipped in that
        // case.
        purchaseConsumer.consumeProduct(purchase) {
            unfinishedTransactionsManager.removeUnfinishedTransaction(sku)

            if (purchasesHandler.getAlreadyProcessedPurchases().contains(purchase.id)) return@consumeProduct

            val isSubscription = purchaseConsumer.consumableSkus.contains(sku)

            // Payload deletion and success analytics happen when isRestore is false, or during a
            // restore when the SKU is in consumableSkus.
            if (!isRestore || isSubscription) {
                localPayloadManager.deletePayload(purchase.orderId, purchase.sku)
                purchasesAnalytics.onPurchaseSucceeded(sku)
            }
        }
    }

    /**
     * Read from the products manager on every access.
     */
    override val productsList: List<Product>
        get() {
            return productsManager.getProductInfoList()
        }

    /**
     * Merges the new types into the registry, refreshes the consumable set and reruns the product
     * load followed by the purchase query.
     */
    override fun requestNewProducts(newProductTypes: Map<String, Int>) {
        productTypes.putAll(newProductTypes)
        purchaseConsumer.consumableSkus = productTypes.consumables
        loadInitialSetup()
    }

    override fun requestProducts() {
        startProductsListUpdate()
    }

    override fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        executeWhenProductsLoaded {
            Logger.log(this, "Requesting purchase; sku=$sku")

            try {
                // setupPurchase has already reported the error, so the exception only ends this
                // request.
                setupPurchase(sku, gameLocation, false)
            } catch (e: ProductNotAvailableException) {
                return@executeWhenProductsLoaded
            }
            val purchaseParams = BillingFlowParams.newBuilder()
            productsManager.setDetails(purchaseParams, sku)

            launchBillingFlow(sku, activity, purchaseParams)
        }
    }

    override fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String?) {
        executeWhenProductsLoaded {
            Logger.log(this, "Requesting subscription; sku=$sku")

            try {
                setupPurchase(sku, gameLocation, true)
            } catch (e: ProductNotAvailableException) {
                return@executeWhenProductsLoaded
            }
            val purchaseParams = BillingFlowParams.newBuilder()
            productsManager.setDetails(purchaseParams, sku)

            // A null idToReplace is looked up as an empty SKU. Replacement parameters are added
            // only when the old purchase has a non-empty token; otherwise a plain new subscription
            // is launched.
            val oldPurchase = getPurchase(idToReplace.orEmpty())
            val purchaseToken = oldPurchase?.token
            if (!purchaseToken.isNullOrEmpty()) {
                productsManager.setUpdateParams(purchaseParams, purchaseToken)
            }
            launchBillingFlow(sku, activity, purchaseParams)
        }
    }

    override fun restorePurchases() {
        executeWhenInitialized(
            RESTORE_PURCHASES_TAG
        ) {
            purchasesAnalytics.onRestoreRequested()
            Logger.log(this, "Restoring purchases")
            // Clears the verifier's purchases before the restore query repopulates them.
            validator.removeAllPurchases()
            // queryPurchases queues a second runnable on the executor, so the query runs after
            // this restore runnable has finished.
            queryPurchases(true) { purchases ->
                purchasesHandler.processPurchases(purchases, true)
            }
        }
    }

    /**
     * Remains empty until the billing config returns OK with a country code.
     */
    var countryCode = ""
        private set

    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        validator.setCustomPlayerIdProvider(provider)
    }

    /**
     * Unlike requestNewProducts, this replaces the whole registry rather than merging, and it also
     * sets the verifier's enabled services before reloading.
     */
    override fun updateInstance(productTypes: Map<String, Int>, enabledServicesList: Set<String>) {
        this.productTypes.replaceAll(productTypes)
        purchaseConsumer.consumableSkus = this.productTypes.consumables
        validator.enabledServices = enabledServicesList
        loadInitialSetup()
    }

    companion object {
        private const val PURCHASE_QUERIES_TAG = "queryPurchases"
        private const val RESTORE_PURCHASES_TAG = "restorePurchases"
        private const val UPDATE_PRODUCT_QUERIES_TAG = "updateProducts"
    }

    /**
     * Kotlin runs initializers in textual order, so pendingOperations, currencyCode and
     * countryCode are already set when the connection starts.
     */
    init {
        startConnection {
            loadBillingConfig()
            loadInitialSetup()
        }
    }

    /**
     * The config is requested only when the client is ready; a failed result is logged and leaves
     * countryCode unchanged.
     */
    private fun loadBillingConfig() {
        if (isBillingAvailable()) {
            val params = GetBillingConfigParams.newBuilder().build()
            billingClient.getBillingConfigAsync(params) { billingResult, billingConfig ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    countryCode = billingConfig?.countryCode ?: ""
                    Logger.log(this, "Google Play Store country code: $countryCode")
                } else {
                    Logger.warn(this, "Failed to get billing config: ${billingResult.debugMessage}")
                }
            }
        }
    }
}
