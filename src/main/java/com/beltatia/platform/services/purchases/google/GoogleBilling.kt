/*
 * Wraps the Play Billing client to load product details, start purchase and subscription flows,
 * consume finished transactions and restore purchases, reporting each step to analytics, telemetry
 * and a billing listener. Work that needs a connected client goes through executeWhenInitialized.
 * That work runs on a single-thread executor when the client is ready; otherwise it waits in
 * pendingOperations by tag and is flushed once setup finishes OK. Construction starts the
 * connection and, once connected, loads products and then queries existing purchases. Product
 * loading queries subscriptions first, then in-app products, and on failure retries without limit
 * through retryHelper.
 */
package com.beltatia.platform.services.purchases.google

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.IBilling
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.PurchaseRequestInfo
import com.beltatia.platform.services.purchases.google.products.ProductsManager
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics as BillingAnalytics
import com.beltatia.platform.services.purchases.legacy.google.PurchaseQuery
import com.beltatia.platform.services.purchases.legacy.google.PurchaseUpdatedListener
import com.beltatia.platform.services.purchases.legacy.google.PurchasesHandler
import com.beltatia.platform.services.purchases.legacy.google.consumer.PurchaseConsumer
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the only connection state this class tracks itself: the pending-operation map and the
 * currency code; everything else is delegated to the injected collaborators.
 */
internal class GoogleBilling(
    internal val billingClient: BillingClient,
    internal var skuList: List<String>,
    private val billingAnalytics: BillingAnalytics,
    internal val billingListener: BillingListener,
    private val purchaseUpdated: PurchaseUpdatedListener,
    internal val purchasesHandler: PurchasesHandler,
    private val validator: ReceiptVerifier,
    private val purchasedProductsManager: PurchasedProductsManager,
    internal val retryHelper: RetryHelper,
    internal val productsManager: ProductsManager,
    private val purchaseConsumer: PurchaseConsumer,
    private val unfinishedTransactionsManager: UnfinishedTransactionsManager,
    private val payloadBuilder: PayloadBuilder,
    internal val purchasesTelemetry: PurchasesTelemetry,
) : IBilling {
    /**
     * One worker thread, so queued billing operations run one at a time in the order they were
     * submitted.
     */
    internal val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Keyed by tag, so a second request with the same tag made while disconnected replaces the
     * first and only the latest runs; mutableMapOf keeps insertion order for the flush.
     */
    private val pendingOperations: MutableMap<String, Runnable> = mutableMapOf()
    /**
     * Stays empty until a product load succeeds, then is copied from the first loaded product.
     */
    private var currencyCode: String = ""

    init {
        // onConnected runs only when setup reports OK, so a failed or unavailable setup never
        // triggers the initial load.
        startConnection { loadInitialSetup() }
    }

    override fun requestProducts() = startProductsListUpdate()

    /**
     * Runs on the calling thread when products are already loaded and the client is ready;
     * otherwise it runs from the product-update completion callback.
     */
    override fun requestPurchase(sku: String, activity: Activity, gameLocation: String) =
        executeWhenProductsLoaded {
            Logger.log(this, "Requesting purchase; sku=$sku")
            try {
                // setupPurchase has already reported the missing product to analytics and the
                // listener, so the request just stops here.
                setupPurchase(sku, gameLocation, false)
            } catch (e: ProductNotAvailableException) {
                return@executeWhenProductsLoaded
            }
            BillingFlowParams.newBuilder()
                .apply {
                    productsManager.setDetails(this, sku)
                    launchBillingFlow(sku, activity, this)
                }
        }

    override fun requestSubscription(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String?
    ) = executeWhenProductsLoaded {
        Logger.log(this, "Requesting subscription; sku=$sku")
        try {
            setupPurchase(sku, gameLocation, true)
        } catch (e: ProductNotAvailableException) {
            return@executeWhenProductsLoaded
        }
        BillingFlowParams.newBuilder()
            .apply {
                productsManager.setDetails(this, sku)

                // idToReplace is looked up as a SKU among recorded purchases, with null treated as
                // an empty string; update params are set only when that purchase exists and has a
                // non-empty token, otherwise this is a plain new subscription.
                val purchase = getPurchase(idToReplace.orEmpty())
                val subscriptionToUpgrade = purchase?.token.orEmpty()

                if (subscriptionToUpgrade.isNotEmpty()) {
                    productsManager.setUpdateParams(this, subscriptionToUpgrade)
                }
                launchBillingFlow(sku, activity, this)
            }
    }

    override fun finishTransaction(sku: String, isRestore: Boolean) {
        Logger.log(this, "Finishing transaction for $sku")
        // With no recorded purchase for the SKU there is nothing to consume, and nothing is
        // reported.
        val purchase = getPurchase(sku) ?: return
        purchaseConsumer.consumeProduct(purchase) {
            // Cleared before the checks below, so the unfinished transaction is removed even when
            // no success event is sent.
            unfinishedTransactionsManager.removeUnfinishedTransaction(sku)

            // Already processed, do not send event
            if (purchasesHandler.alreadyProcessedPurchases.contains(purchase.id)) {
                return@consumeProduct
            }

            // Example: restoring a non-consumable such as a one-off unlock sends no event, while
            // restoring a consumable still reports onPurchaseSucceeded.
            val isConsumable = purchaseConsumer.consumableSkus.contains(sku)

            // A restored purchase of a non-consumable SKU is not reported as a new success
            if (isRestore && !isConsumable) {
                return@consumeProduct
            }

            billingAnalytics.onPurchaseSucceeded(sku)
        }
    }

    override fun restorePurchases() =
        executeWhenInitialized("restorePurchases") {
            billingAnalytics.onRestoreRequested()

            Logger.log(this, "Restoring purchases")
            // Runs inside the queued operation, before the purchase query is itself queued.
            validator.removeAllPurchases()

            // Restored purchases are handed over to the purchases handler
            queryPurchases(true) { purchases ->
                purchasesHandler.processPurchases(purchases, true)
            }
        }

    override fun getProductsList(): List<ProductInfo> = productsManager.productInfoList

    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        validator.setCustomPlayerIdProvider(provider)
    }

    /**
     * The advertising id sent with each receipt, looked up off the calling thread by the factory.
     */
    fun setAdId(adId: String?) {
        validator.adId = adId
    }

    private fun launchBillingFlow(
        sku: String,
        activity: Activity,
        purchaseParams: BillingFlowParams.Builder
    ) {
        Logger.log(this, "Google billing launching purchase")
        // Only a non-OK launch result is handled here; an OK result means the flow started, and
        // nothing more is reported from this method.
        val flowResponse = billingClient.launchBillingFlow(activity, purchaseParams.build())
        val resultCode = flowResponse.responseCode
        if (resultCode != BillingClient.BillingResponseCode.OK) {
            billingAnalytics.onPaymentFailed(sku, resultCode, flowResponse.debugMessage)
            billingListener.onPurchaseError(
                PurchaseErrorResult(
                    sku,
                    PurchaseErrorType.FAILED,
                    "Google SDK Failed with code $resultCode"
                )
            )
        }
    }

    /**
     * Example: skuList [a, b, c] with loaded products a and c yields [b].
     */
    internal fun getNotLoadedSkus(): List<String> =
        getProductsList().let { products -> skuList.filter { s -> products.none { it.sku == s } } }

    /**
     * onComplete runs only after both the subscription and in-app queries succeed; with an empty
     * skuList nothing is queried and onComplete is not called.
     */
    private fun startProductsListUpdate(onComplete: () -> Unit = {}) {
        executeWhenInitialized("updateProducts") {
            if (skuList.isNotEmpty()) {
                purchasesTelemetry.prepareLoadProductMetric()
                // The in-app query is started from this subscription callback, so the two queries
                // never overlap.
                productsManager.queryProductDetails(
                    billingClient,
                    BillingClient.ProductType.SUBS,
                    skuList,
                ) { subscriptionsBillingResult, subscriptions ->
                    val subscriptionResponseCode = subscriptionsBillingResult.responseCode
                    Logger.log(
                        this,
                        "onSkuDetailsResponse(SUBS) resultCode: ${BillingResponse.getByCode(subscriptionResponseCode).label}"
                    )

                    if (subscriptionResponseCode != BillingClient.BillingResponseCode.OK) {
                        // Zero because no subscription details were loaded before the failure.
                        handleProductsListUpdateError(subscriptionsBillingResult, 0, onComplete)
                        return@queryProductDetails
                    }

                    productsManager.queryProductDetails(
                        billingClient,
                        BillingClient.ProductType.INAPP,
                        skuList,
                    ) { inAppBillingResult, inApps ->
                        val inAppsResponseCode = inAppBillingResult.responseCode
                        Logger.log(
                            this,
                            "onSkuDetailsResponse(INAPP) response code: ${BillingResponse.getByCode(inAppsResponseCode).label}"
                        )

                        if (inAppsResponseCode == BillingClient.BillingResponseCode.OK) {
                            retryHelper.resetWaitTime("requestProductsData")

                            // Example for the metric below: 10 SKUs with 6 in-apps and 3
                            // subscriptions returned gives 1 SKU not loaded.
                            val products = inApps + subscriptions
                            Logger.log(this, "Adding products, totalling ${products.size} products")
                            productsManager.addProducts(products)
                            purchasesTelemetry.sendLoadProductSuccessMetric(
                                skuList.size - products.size
                            )
                            // The currency comes from whichever product is first in the manager's
                            // list.
                            getProductsList().firstOrNull()?.let { setCurrencyCode(it.currencyCode) }
                            billingListener.onProductsUpdateFinished(
                                notLoaded = getNotLoadedSkus()
                            )
                            onComplete()
                        } else {
                            // Passing the subscription count makes the error metric cover only the
                            // SKUs still missing: 10 SKUs with 3 subscriptions loaded reports 7.
                            handleProductsListUpdateError(
                                inAppBillingResult,
                                subscriptions.size,
                                onComplete
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The start events are sent before the product check, so a missing product still records a
     * purchase start, followed by a not-loaded event.
     */
    private fun setupPurchase(sku: String, gameLocation: String, isSubs: Boolean) {
        val product = getProduct(sku)
        val gameProductId = getGameProductId()
        billingAnalytics.onPurchaseStarted(sku, gameLocation, "google", gameProductId)
        purchasesTelemetry.preparePurchaseFlowMetric(sku)

        if (product == null) {
            retryHelper.resetWaitTime("requestProductsData")
            sendProductNotFoundEvent(sku)
            throw ProductNotAvailableException()
        }

        // Records the SKU and subscription flag on the purchase-updated listener for the flow
        // about to be launched.
        purchaseUpdated.apply {
            currentProduct = PurchaseRequestInfo(sku, isSubs)
            this.gameProductId = gameProductId
        }
    }

    /**
     * Reconnections from executeWhenInitialized pass no callback, so only the constructor's
     * connection triggers the initial load.
     */
    private fun startConnection(onConnected: () -> Unit = {}) {
        billingClient.startConnection(object : BillingClientStateListener {

            // Disconnection is only logged; reconnection happens when the next queued operation
            // finds the client DISCONNECTED.
            override fun onBillingServiceDisconnected() {
                Logger.log(this@GoogleBilling, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(
                result: BillingResult
            ) {
                val resultCode = result.responseCode
                Logger.log(this@GoogleBilling, "onBillingSetupFinished resultCode: ${BillingResponse.getByCode(resultCode).label}")

                when (resultCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        retryHelper.resetWaitTime("requestProductsData")

                        // Pending operations are handed to the executor in insertion order, then
                        // cleared; onConnected runs after the flush, on the callback thread.
                        pendingOperations.forEach {
                            executor.execute(it.value)
                        }
                        pendingOperations.clear()
                        onConnected()
                    }
                    // Response codes other than OK and BILLING_UNAVAILABLE are only logged, and
                    // pending operations stay parked.
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        billingListener.onPurchasesDisabled(result.debugMessage)
                    }
                }
            }
        })
    }

    /**
     * The local copy feeds later PurchaseQuery instances, and the listener copy goes with purchase
     * updates.
     */
    private fun setCurrencyCode(value: String) {
        currencyCode = value
        purchaseUpdated.currencyCode = value
    }

    /**
     * Replaces the SKU, consumable and enabled-service sets, then reloads products and, after
     * success, queries purchases again.
     */
    override fun updateInstance(productsList: List<String>, consumablesList: List<String>, enabledServicesList: List<String>) {
        skuList = productsList
        purchaseConsumer.consumableSkus = consumablesList.toSet()
        validator.enabledServices = enabledServicesList.toSet()

        purchasesTelemetry.setupTelemetry()

        loadInitialSetup()
    }

    private fun getPurchase(sku: String): GooglePurchase? =
        purchasedProductsManager.getPurchase(sku)

    /**
     * The PurchaseQuery is built at call time, so it captures the currency code and game product
     * id as they are then, not when it runs.
     */
    private fun queryPurchases(isRestore: Boolean, listener: (List<GooglePurchase>) -> Unit) =
        executeWhenInitialized("queryPurchases", PurchaseQuery(
            billingClient,
            billingAnalytics,
            listener,
            currencyCode,
            getGameProductId(),
            retryHelper,
            purchasedProductsManager,
            isRestore,
            purchasesTelemetry
        ))

    /**
     * The tag only matters while disconnected, where it is the key in pendingOperations.
     */
    private fun executeWhenInitialized(tag: String, runnable: Runnable) {
        if (isBillingAvailable()) {
            executor.execute(runnable)
        } else {
            pendingOperations[tag] = runnable
            // A client that is still connecting is left alone; the parked operation waits for that
            // setup to finish.
            if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
                startConnection()
            }
        }
    }

    private fun executeWhenProductsLoaded(runnable: Runnable) {
        // A client that is not ready triggers a full product reload even when products are already
        // cached.
        if (productsManager.isEmpty() || !isBillingAvailable()) {
            startProductsListUpdate { runnable.run() }
        } else
            runnable.run()
    }

    private fun sendProductNotFoundEvent(sku: String) {
        billingAnalytics.onProductNotLoaded(sku)
        billingListener.onPurchaseError(
            PurchaseErrorResult(
                sku, PurchaseErrorType.PRODUCT_NOT_LOADED, "Product $sku not found"
            )
        )
    }

    private fun getProduct(sku: String): ProductInfo? {
        Logger.log(this, "Retrieving product; sku=$sku")
        return productsManager.getProductInfo(sku)
    }

    private fun handleProductsListUpdateError(billingResult: BillingResult, extraInApps: Int, onComplete: () -> Unit) {
        // The listener is told about the failure on every attempt, before the retry is scheduled.
        billingListener.onProductsUpdateFailed("Google SDK failed with code ${billingResult.responseCode}")
        purchasesTelemetry.sendLoadProductErrorMetric(
            "${billingResult.responseCode} ${billingResult.debugMessage}",
            skuCount = skuList.size - extraInApps
        )
        purchasesTelemetry.increaseLoadProductMetricRetries()
        // The retry reruns the whole update with the same onComplete, so a waiting purchase
        // request still runs after a later success.
        retryHelper.retryInfinitely("requestProductsData") { startProductsListUpdate(onComplete) }
    }

    /**
     * Existing purchases are queried only after products load successfully.
     */
    private fun loadInitialSetup() = startProductsListUpdate {
        queryPurchases(false) { purchases ->
            purchasesHandler.processPurchases(purchases, false)
        }
    }

    private fun getGameProductId(): String? {
        // Null when the payload builder returns no map or the map lacks this key.
        return payloadBuilder.onPayloadRequested()?.let { it["__wildlife_platform_productid"] }
    }

    /**
     * Readiness is read straight from the client's isReady flag.
     */
    private fun isBillingAvailable() = billingClient.isReady
}
