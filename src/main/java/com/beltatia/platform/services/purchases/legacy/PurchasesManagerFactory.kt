/*
 * Builds the purchases backend selected by PurchasesStoreSettings.type and returns it as an
 * IStore. The Flexion path wires a small graph: analytics, a products manager and a FlexionStore.
 * The Google path wires a larger graph in which one Gson, one main SharedPreferences file, one
 * RetryHelper, one PurchasedProductsManager and one InternalGooglePurchasesListener are shared by
 * the verifier, consumer, acknowledger, handler and store. The order of construction matters: the
 * update listener must exist before the BillingClient, and the acknowledger and analytics get
 * their late dependencies by property assignment once those objects exist.
 */
package com.beltatia.platform.services.purchases.legacy

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.google.gson.Gson
import com.eldatec.libs.core.DeviceInfoRetriever
import com.beltatia.platform.services.analytics.AnalyticsInfoRetriever
import com.beltatia.platform.services.purchases.LocalPayloadManager
import com.beltatia.platform.services.purchases.PurchasesStoreType
import com.beltatia.platform.services.purchases.flexion.FlexionChannelRetriever
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.google.UnfinishedTransactionsManager
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.legacy.flexion.FlexionProductsManager
import com.beltatia.platform.services.purchases.legacy.flexion.FlexionStore
import com.beltatia.platform.services.purchases.legacy.google.GoogleStore
import com.beltatia.platform.services.purchases.legacy.google.InternalGooglePurchasesListener
import com.beltatia.platform.services.purchases.legacy.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.legacy.google.PurchaseUpdatedListener
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.legacy.google.PurchasesHandler
import com.beltatia.platform.services.purchases.legacy.google.consumer.PurchaseConsumer
import com.beltatia.platform.services.purchases.legacy.google.consumer.PurchaseConsumerServer
import com.beltatia.platform.services.purchases.legacy.google.products.ProductDetailsManager
import com.beltatia.platform.services.purchases.legacy.google.verifier.PurchaseVerifier
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifierServer
import com.beltatia.platform.services.purchases.legacy.google.verifier.VerifierEventsSender
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry
import java.util.concurrent.Executors

/**
 * Holds no state besides the two preference file names, so every call builds a fresh, independent
 * object graph.
 */
object PurchasesManagerFactory {
    /**
     * Both the Google and the Flexion paths open this file for analytics, and the Google path also
     * uses it for payloads, telemetry and unfinished transactions, so these components read and
     * write the same file.
     */
    private const val SHARED_PREFS_KEY = "com.dorrevo.billing"
    /**
     * Only ReceiptVerifier gets this second file, which keeps its entries apart from the main
     * file.
     */
    private const val RECEIPTS_VERIFIER_SHARED_PREFS_KEY = "gbrvpp"

    /**
     * Lets Java callers invoke this as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun createStoreManager(settings: PurchasesStoreSettings) : IStore {
        // The type defaults to GOOGLE in PurchasesStoreSettings; any enum value without a branch
        // here throws NoWhenBranchMatchedException.
        return when (settings.type) {
            PurchasesStoreType.GOOGLE -> createGoogleManager(settings)
            PurchasesStoreType.FLEXION -> createFlexionManager(settings)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun createFlexionManager(settings: PurchasesStoreSettings): IStore {
        val listener = settings.purchasesListener

        val sharedPreferences = settings.context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)

        val gson = Gson()
        val analytics = PurchasesAnalytics(sharedPreferences, settings.analyticsManager, gson)

        // The analytics instance receives the same products manager that the store uses, so both
        // work from one source of product data.
        val productsManager = FlexionProductsManager()
        analytics.productsRetriever = productsManager

        // The product set is passed through as is, while the Google path copies it with toSet().
        return FlexionStore(
            context = settings.context,
            purchasesAnalytics = analytics,
            purchasesListener = listener,
            flexionProductsManager = productsManager,
            flexionChannelRetriever = FlexionChannelRetriever(),
            skuList = settings.products
        )
    }

    private fun createGoogleManager(settings: PurchasesStoreSettings): IStore {
        val listener = settings.purchasesListener
        val context = settings.context

        val gson = Gson()
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)

        val payloadManager = LocalPayloadManager(sharedPreferences, settings.payloadBuilder, gson)
        val analytics = PurchasesAnalytics(sharedPreferences, settings.analyticsManager, gson)
        // The pool has one thread, and this helper is shared by the verifier, consumer,
        // acknowledger and store, so their scheduled retries run on that single thread. Each call
        // to this method creates a new pool.
        val retryHelper = RetryHelper(Executors.newScheduledThreadPool(1))
        val telemetry = PurchasesTelemetry(sharedPreferences, gson)
        val verifierServer = ReceiptVerifierServer()
        // The as? cast yields null when the property is absent or holds another type, so the
        // verifier then starts without a custom provider.
        // PurchasesStoreManager.setCustomPlayerIdProvider can supply one later.
        val customProvider: CustomPlayerIdProvider? = settings.getProperty(PurchasesStoreSettings.CUSTOM_PLAYER_ID_PROVIDER) as? CustomPlayerIdProvider
        val deviceModel = DeviceInfoRetriever.getDeviceModel()
        // The caller's listener is wrapped once here, and every internal component below receives
        // this wrapper rather than the raw listener, so analytics and telemetry see the same
        // callbacks.
        val internalListener = InternalGooglePurchasesListener(
            wrappedListener = listener,
            purchasesAnalytics = analytics,
            purchasesTelemetry = telemetry
        )
        val transactionsManager = UnfinishedTransactionsManager(sharedPreferences)

        val receiptSharedPreferences =
            context.getSharedPreferences(RECEIPTS_VERIFIER_SHARED_PREFS_KEY, Context.MODE_PRIVATE)

        // The device model, enabled services and advertising id are read once at this point and
        // handed to the verifier as values.
        val verifier = ReceiptVerifier(
            receiptSharedPreferences,
            verifierServer,
            settings.deviceId,
            deviceModel,
            settings.enabledServices,
            AnalyticsInfoRetriever.getLegacyAdvertisingId(),
            customProvider,
            retryHelper,
            telemetry,
            payloadManager
        )
        // This single cache is shared by the consumer, purchase verifier, handler, update listener
        // and store, so whatever one of them records is visible to the others.
        val productsCache = PurchasedProductsManager()

        // The acknowledger is created before the BillingClient exists and receives it later.
        val ackHelper = PurchaseAcknowledger(retryHelper)
        val consumer = PurchaseConsumer(
            consumableSkus = settings.consumables.toSet(),
            purchasesAnalytics = analytics,
            server = PurchaseConsumerServer(),
            purchasedProductsManager = productsCache,
            retryHelper = retryHelper)

        val eventsSender = VerifierEventsSender(analytics)

        val googlePurchaseVerifier = PurchaseVerifier(
            verifier,
            internalListener,
            eventsSender,
            productsCache,
            ackHelper,
        )

        val purchasesHandler = PurchasesHandler(
            purchasesAnalytics = analytics,
            purchasesListener = internalListener,
            purchaseVerifier = googlePurchaseVerifier,
            receiptVerifier = verifier,
            purchasedProductsManager = productsCache,
            unfinishedTransactionsManager = transactionsManager
        )

        // This listener has to be built before the BillingClient, because the builder registers it
        // through setListener.
        val purchaseUpdatedListener = PurchaseUpdatedListener(
            analytics,
            internalListener,
            purchasesHandler,
            productsCache,
            payloadManager)

        // Pending purchases are enabled for one-time products only, and the client reconnects to
        // the billing service on its own.
        val billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .enableAutoServiceReconnection()
            .setListener(purchaseUpdatedListener)
            .build()

        // This assignment gives the acknowledger the client that did not exist when it was
        // constructed.
        ackHelper.billingClient = billingClient

        // Analytics in the Google path is given the same ProductDetailsManager that is passed to
        // GoogleStore as productsManager.
        val productDetailsManager = ProductDetailsManager()
        analytics.productsRetriever = productDetailsManager

        return GoogleStore(
            billingClient = billingClient,
            skuList = settings.products.toSet(),
            purchasesAnalytics = analytics,
            purchasesListener = internalListener,
            purchaseUpdated = purchaseUpdatedListener,
            purchasesHandler = purchasesHandler,
            validator = verifier,
            purchasedProductsManager = productsCache,
            retryHelper = retryHelper,
            productsManager = productDetailsManager,
            purchaseConsumer = consumer,
            unfinishedTransactionsManager = transactionsManager,
            payloadBuilder = settings.payloadBuilder,
            purchasesTelemetry = telemetry,
            localPayloadManager = payloadManager
        )
    }
}
