/*
 * Wraps the Google Play BillingClient behind IStore: it connects at construction, loads product
 * details, queries existing purchases, launches purchase and subscription dialogs, and consumes
 * finished purchases. Work that needs a ready client goes through executeWhenInitialized, which
 * either runs it on the executor or parks it by tag in pendingOperations until
 * onBillingSetupFinished reports OK. Loading products chains a subscription query into an in-app
 * query, and any failure retries the whole chain through RetryHelper under the
 * "requestProductsData" tag. A purchase request first makes sure products are loaded, then records
 * analytics and puts the current product on PurchaseUpdatedListener before the dialog opens.
 * currencyCode and countryCode are shared state, filled from the loaded products and from the
 * billing config.
 */
package com.beltatia.platform.services.purchases.legacy.google

import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.GooglePurchase
import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.LocalPayloadManager
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.PurchaseRequestInfo
import com.beltatia.platform.services.purchases.google.BillingResponse
import com.beltatia.platform.services.purchases.google.ProductNotAvailableException
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.google.UnfinishedTransactionsManager
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.legacy.IStore
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.legacy.google.consumer.PurchaseConsumer
import com.beltatia.platform.services.purchases.legacy.google.products.GoogleProductsManager
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * With the default single-thread executor, queued and immediate initialization work runs one task
 * at a time, in the order it was submitted.
 */
internal class GoogleStore(
    private val billingClient: BillingClient,
    private var skuList: Set<String>,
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

    /**
     * Lookup for pending operations that require @param isBillingAvailable -
     * Operations will be executed when the billing client is ready again
     */
    private val pendingOperations: MutableMap<String, Runnable> = mutableMapOf()

    /**
     * Currency code taken from the first loaded product
     */
    private var currencyCode: String = ""

    /**
     * Country code of the Google Play Store, loaded from the billing config
     */
    var countryCode: String = ""
        /**
         * Only loadBillingConfig writes this value, and it is set to empty when an OK reply
         * carries a null config.
         */
        private set

    /**
     * Constructing the store starts the connection, so the billing config and the first product
     * and purchase load begin as soon as setup reports OK.
     */
    init {
        /**
         * Purchase initial flow
         */
        startConnection {
            // This runs on the setup callback thread, after the queued operations have been handed
            // to the executor.
            loadBillingConfig()
            loadInitialSetup()
        }
    }

    /**
     * Executes a runnable when Google's service is connected or puts it in the queue of pending actions
     */
    private fun executeWhenInitialized(tag: String, runnable: Runnable) {
        if (isBillingAvailable()) {
            // When the client is ready, the runnable goes to the executor and this method returns
            // without waiting for it.
            executor.execute(runnable)
        } else {
            // The map is keyed by tag, so a second call with the same tag while the client is not
            // ready replaces the earlier runnable; for example, only the last queued
            // "updateProducts" onComplete survives.
            pendingOperations[tag] = runnable
        }
    }

    /***
     * Executes a runnable when Google's service is connected and the product list is loaded, or puts it in the queue of pending actions
     */
    private fun executeWhenProductsLoaded(runnable: Runnable) {
        // Empty products or a client that is not ready forces a full reload, and the runnable then
        // runs as that reload's onComplete, which is called only after both product queries
        // succeed.
        if (productsManager.isEmpty() || !isBillingAvailable()) {
            startProductsListUpdate { runnable.run() }
        } else {
            // When products are already loaded, the runnable runs at once on the caller's thread
            // rather than on the executor.
            runnable.run()
        }
    }

    /**
     * Returns the game product id from the payload of a product
     */
    private fun getGameProductId(sku: String = "default") = payloadBuilder.onPayloadRequested(sku)?.get("__wildlife_platform_productid")

    private fun getProduct(sku: String): ProductInfo? {
        Logger.log(this, "Retrieving product; sku=$sku")
        // setupPurchase treats a null result here as a product that is not available.
        return productsManager.getProductInfo(sku)
    }

    /**
     * Returns the Purchase for @param sku
     */
    private fun getPurchase(sku: String): GooglePurchase? {
        // finishTransaction and requestSubscription resolve purchases through this lookup, and a
        // null result makes them skip consuming or replacing.
        return purchasedProductsManager.getPurchase(sku)
    }

    /**
     * Tries to update the list of products if the Google SDK fails
     */
    private fun handleProductsListUpdateError(result: BillingResult, loadedProductsCount: Int, onComplete: () -> Unit) {
        // The listener is told first, then telemetry records how many skus are still missing: with
        // 10 skus, a subscription failure reports 10, and an in-app failure after 3 subscriptions
        // were fetched reports 7.
        purchasesListener.onProductsUpdateFailed("Google SDK failed with code ${result.responseCode}")
        val errorDescription = "${result.responseCode} ${result.debugMessage}"
        purchasesTelemetry.sendLoadProductErrorMetric(errorDescription, skuList.size - loadedProductsCount)
        purchasesTelemetry.increaseLoadProductMetricRetries()
        // The retry reruns the whole subscription-then-in-app chain with the same onComplete,
        // under the tag whose wait other paths reset with resetWaitTime.
        retryHelper.retryInfinitely("requestProductsData") {
            startProductsListUpdate(onComplete)
        }
    }

    /**
     * Returns if Google's service is ready
     */
    private fun isBillingAvailable() = billingClient.isReady

    /***
     * Launches Google's purchase dialog
     */
    private fun launchBillingFlow(sku: String, activity: Activity, purchaseParams: BillingFlowParams.Builder) {
        Logger.log(this, "Google billing launching purchase")
        // Only the immediate launch result is checked here: a non-OK code is sent to analytics and
        // reported as a FAILED purchase error, and the purchase outcome itself is not handled in
        // this method.
        billingClient.launchBillingFlow(activity, purchaseParams.build()).apply {
            if (responseCode != BillingResponseCode.OK) {
                purchasesAnalytics.onPaymentFailed(
                    sku,
                    responseCode,
                    debugMessage,
                )
                purchasesListener.onPurchaseError(
                    PurchaseErrorResult(
                        sku = sku,
                        type = PurchaseErrorType.FAILED,
                        errorMessage = "Google SDK Failed with code $responseCode",
                    )
                )
            }
        }
    }

    /**
     * Get Google Play Billing configuration which contains the store country code.
     */
    private fun loadBillingConfig() {
        // When the client is not ready, nothing is requested or retried, so countryCode keeps its
        // previous value.
        if (isBillingAvailable()) {
            val params = GetBillingConfigParams.newBuilder().build()
            billingClient.getBillingConfigAsync(params) { billingResult, billingConfig ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    countryCode = billingConfig?.countryCode ?: ""
                    Logger.log(this, "Google Play Store country code: $countryCode")
                } else {
                    Logger.warn(this, "Failed to get billing config: ${billingResult.debugMessage}")
                }
            }
        }
    }

    /**
     * Loads the products, then queries and processes the existing purchases
     */
    private fun loadInitialSetup() {
        // The purchase query starts only in the products onComplete, so PurchaseQuery is built
        // after setCurrencyCode has run for the first loaded product.
        startProductsListUpdate { queryPurchases(false) { purchases -> purchasesHandler.processPurchases(purchases, false) } }
    }

    /**
     * Queries for user purchases, then ask to process them
     */
    private fun queryPurchases(isRestore: Boolean, listener: (List<GooglePurchase>) -> Unit) {
        // PurchaseQuery captures currencyCode and the default game product id at this call, so
        // later changes to them do not reach a query that is already queued.
        executeWhenInitialized(
            "queryPurchases",
            PurchaseQuery(
                billingClient,
                purchasesAnalytics,
                listener,
                currencyCode,
                getGameProductId(),
                retryHelper,
                purchasedProductsManager,
                isRestore,
                purchasesTelemetry
            )
        )
    }

    /**
     * Creates purchase error info warning about the fact that @param sku was not loaded
     */
    private fun sendProductNotFoundEvent(sku: String) {
        purchasesAnalytics.onProductNotLoaded(sku)
        purchasesListener.onPurchaseError(
            PurchaseErrorResult(
                sku = sku,
                type = PurchaseErrorType.PRODUCT_NOT_LOADED,
                errorMessage = "Product $sku not found",
            )
        )
    }

    /**
     * Passes the currency code to the listener
     */
    private fun setCurrencyCode(value: String) {
        // Both copies are written together, and in this class currencyCode is written only here.
        this.currencyCode = value
        purchaseUpdated.currencyCode = value
    }

    /**
     * Prepares document for analytics, set payload, etc.
     * Can throw ProductNotAvailableException if this specific item was not loaded
     */
    @Throws(ProductNotAvailableException::class)
    private fun setupPurchase(sku: String, gameLocation: String, isSubscription: Boolean) {
        // Analytics, telemetry and the saved payload are recorded before the product check, so
        // they happen even when the product turns out to be missing.
        val productInfo = getProduct(sku)
        val gamesPayload = getGameProductId(sku)
        // The store name is passed as the lowercase string "google".
        purchasesAnalytics.onPurchaseStarted(sku, gameLocation, "GOOGLE".lowercase(), gamesPayload)
        purchasesTelemetry.preparePurchaseFlowMetric(sku)
        localPayloadManager.savePayloadBySku(sku)
        if (productInfo == null) {
            // The method resets the wait RetryHelper keeps for the product reload tag, then
            // reports the missing product and aborts; requestPurchase and requestSubscription
            // catch the exception and return without launching.
            retryHelper.resetWaitTime("requestProductsData")
            sendProductNotFoundEvent(sku)
            throw ProductNotAvailableException()
        }
        // The current product and game product id are set only here, and this must happen before
        // launchBillingFlow.
        purchaseUpdated.currentProduct = PurchaseRequestInfo(sku, isSubscription)
        purchaseUpdated.gameProductId = gamesPayload
    }

    /**
     * init is the only caller, and a disconnect is just logged, so runnables queued afterwards
     * wait until another setup finishes with OK.
     */
    private fun startConnection(onConnected: () -> Unit = {}) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Logger.log(this@GoogleStore, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                val resultCode = result.responseCode
                Logger.log(this@GoogleStore, "onBillingSetupFinished resultCode: " + BillingResponse.getByCode(resultCode).label)
                // Codes other than OK and BILLING_UNAVAILABLE are only logged, and queued work
                // stays in place.
                when (resultCode) {
                    BillingResponseCode.OK -> {
                        retryHelper.resetWaitTime("requestProductsData")
                        // Run the operations queued while the client was not ready
                        pendingOperations.forEach { (_, runnable) -> executor.execute(runnable) }
                        pendingOperations.clear()
                        // Queued runnables were submitted before this call, so on a single-thread
                        // executor they run ahead of the work that onConnected queues.
                        onConnected.invoke()
                    }

                    BillingResponseCode.BILLING_UNAVAILABLE -> purchasesListener.onPurchasesDisabled(result.debugMessage)
                }
            }
        })
    }

    /**
     * Queries for products info from the console: subscriptions first, then in-app products
     */
    private fun startProductsListUpdate(onComplete: () -> Unit = {}) {
        executeWhenInitialized("updateProducts") {
            // With an empty skuList nothing is queried and onComplete is never called, so work
            // waiting on it does not run.
            if (skuList.isNotEmpty()) {
                purchasesTelemetry.prepareLoadProductMetric()
                // Both queries ask for the full skuList, and each reply splits it into fetched and
                // unfetched products.
                productsManager.queryProductDetails(
                    billingClient = billingClient,
                    itemType = BillingClient.ProductType.SUBS,
                    productIdList = skuList.toList(),
                ) { result, fetchedSubsProducts, unFetchedSubsProducts ->
                    val subsResultCode = result.responseCode
                    Logger.log(this, "onProductDetailsResponse(SUBS) resultCode: ${BillingResponse.getByCode(subsResultCode).label}")
                    if (subsResultCode != BillingResponseCode.OK) {
                        // A subscription failure aborts before the in-app query and counts 0
                        // loaded products.
                        handleProductsListUpdateError(result, 0, onComplete)
                        return@queryProductDetails
                    }
                    productsManager.queryProductDetails(
                        billingClient = billingClient,
                        itemType = BillingClient.ProductType.INAPP,
                        productIdList = skuList.toList(),
                    ) { inAppResult, fetchedInAppProducts, unFetchedInAppProducts ->
                        val inAppResultCode = inAppResult.responseCode
                        Logger.log(this, "onProductDetailsResponse(INAPP) response code: ${BillingResponse.getByCode(inAppResultCode).label}")
                        if (inAppResultCode == BillingResponseCode.OK) {
                            retryHelper.resetWaitTime("requestProductsData")

                            val fetchedProducts = fetchedSubsProducts + fetchedInAppProducts
                            // A product is unfetched only if neither query returned it
                            val unfetchedProducts = unFetchedSubsProducts.filter { unFetchedInAppProducts.contains(it) }.distinct()

                            Logger.log(this, "Adding products, totalling ${fetchedProducts.size} products")
                            // For example, with skus a, b and c, subscriptions return a and in-app
                            // returns b: fetched is a and b, the unfetched lists are b,c and a,c,
                            // and their overlap leaves only c.
                            if (unfetchedProducts.isNotEmpty()) {
                                Logger.log(this, "Unfetched products: $unfetchedProducts")
                            }
                            // Products are added only after both queries succeed, so a failed
                            // in-app query discards the subscriptions fetched in this round.
                            productsManager.addProducts(fetchedProducts)

                            purchasesTelemetry.sendLoadProductSuccessMetric(unfetchedProducts.size)
                            // The currency comes from the first product in the list, and an empty
                            // list leaves the previous currency in place.
                            getProductsList().firstOrNull()?.let { setCurrencyCode(it.currencyCode) }

                            purchasesListener.onProductsUpdateFinished(unfetchedProducts)
                            // onComplete runs last, after the listener has received the unfetched
                            // list.
                            onComplete()
                        } else {
                            // The subscriptions fetched in this round count as loaded in the error
                            // metric.
                            handleProductsListUpdateError(inAppResult, fetchedSubsProducts.size, onComplete)
                        }
                    }
                }
            }
        }
    }

    /**
     * Consumes the purchase for @param sku and finishes its transaction
     */
    override fun finishTransaction(sku: String, isRestore: Boolean) {
        Logger.log(this, "Finishing transaction for $sku")
        // A sku with no stored purchase is ignored, with no callback or error.
        getPurchase(sku)?.let { purchase ->
            purchaseConsumer.consumeProduct(purchase) {
                // The unfinished transaction is removed once consumption calls back, whether or
                // not the purchase was processed before.
                unfinishedTransactionsManager.removeUnfinishedTransaction(sku)

                if (purchasesHandler.alreadyProcessedPurchases.contains(purchase.id)) {
                    return@consumeProduct
                }

                val isConsumable = purchaseConsumer.consumableSkus.contains(sku)
                // New purchases and restored consumables get payload deletion and success
                // analytics; a restored non-consumable keeps its payload and sends no success
                // event.
                if (!isRestore || isConsumable) {
                    localPayloadManager.deletePayload(purchase.orderId, purchase.sku)
                    purchasesAnalytics.onPurchaseSucceeded(sku)
                }
            }
        }
    }

    override fun getProductsList(): List<ProductInfo> = productsManager.productInfoList

    override fun requestNewProducts(newProductsList: Set<String>, newConsumablesList: Set<String>) {
        // Unlike updateInstance, this adds to the existing skus and consumables, then reloads
        // products and queries purchases again.
        skuList = skuList.plus(newProductsList)
        purchaseConsumer.consumableSkus = purchaseConsumer.consumableSkus.plus(newConsumablesList)
        loadInitialSetup()
    }

    override fun requestProducts() {
        // This reloads products only and does not query purchases.
        startProductsListUpdate()
    }

    /**
     * Starts a purchase flow
     */
    override fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        executeWhenProductsLoaded {
            Logger.log(this, "Requesting purchase; sku=$sku")
            try {
                setupPurchase(sku, gameLocation, false)
            } catch (e: ProductNotAvailableException) {
                // setupPurchase has already reported the missing product, so this ends without
                // opening the dialog.
                return@executeWhenProductsLoaded
            }

            val purchaseParams = BillingFlowParams.newBuilder()
            // setDetails fills the builder from the loaded details for this sku.
            productsManager.setDetails(purchaseParams, sku)
            launchBillingFlow(sku, activity, purchaseParams)
        }
    }

    /**
     * Starts a subscription purchase flow
     */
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

            // Replacement parameters are added only when a stored purchase for idToReplace has a
            // non-empty token; otherwise the dialog starts a plain new subscription.
            val oldPurchaseToken = getPurchase(idToReplace.orEmpty())?.token
            if (!oldPurchaseToken.isNullOrEmpty()) {
                productsManager.setUpdateParams(purchaseParams, oldPurchaseToken)
            }

            launchBillingFlow(sku, activity, purchaseParams)
        }
    }

    override fun restorePurchases() {
        // Restores are queued under their own tag, so repeated restore requests made before the
        // client is ready collapse into one.
        executeWhenInitialized("restorePurchases") {
            purchasesAnalytics.onRestoreRequested()
            Logger.log(this@GoogleStore, "Restoring purchases")
            // Purchases held by the validator are cleared before the restore query is started.
            validator.removeAllPurchases()
            // queryPurchases goes through executeWhenInitialized again, so it is submitted as a
            // separate executor task rather than run inline.
            queryPurchases(true) { purchases -> purchasesHandler.processPurchases(purchases, true) }
        }
    }

    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        // A null provider is passed through unchanged.
        validator.setCustomPlayerIdProvider(provider)
    }

    /**
     * Replaces the products, consumables and enabled services, then reloads products and purchases
     */
    override fun updateInstance(productsList: Set<String>, consumablesList: Set<String>, enabledServicesList: Set<String>) {
        // These sets are replaced rather than merged, and telemetry is set up again before the
        // full products-then-purchases reload.
        skuList = productsList
        purchaseConsumer.consumableSkus = consumablesList
        validator.enabledServices = enabledServicesList
        purchasesTelemetry.setupTelemetry()
        loadInitialSetup()
    }
}
