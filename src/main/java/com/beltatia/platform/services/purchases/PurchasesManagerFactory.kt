/*
 * Builds the purchases store chosen by the settings' store type, wiring either a Flexion-based or
 * a Google Play Billing-based graph of collaborators and returning it as an IStore. Both paths
 * open the same private SharedPreferences file, reuse the caller's analytics object when one is
 * supplied, and point that analytics object's productsRetriever at the store's own products
 * manager. The Google path builds its objects from the bottom up. The retry helper, telemetry,
 * payload manager, listener decorator and purchased-products manager are each created once and
 * shared by several collaborators. The BillingClient comes near the end, because it needs the
 * update listener and everything that listener depends on.
 */
package com.beltatia.platform.services.purchases

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.google.gson.Gson
import com.eldatec.libs.core.DeviceInfoRetriever
import com.beltatia.platform.services.analytics.AnalyticsInfoRetriever
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.flexion.FlexionChannelRetriever
import com.beltatia.platform.services.purchases.flexion.FlexionProductsManager
import com.beltatia.platform.services.purchases.flexion.FlexionSdk
import com.beltatia.platform.services.purchases.flexion.FlexionStore
import com.beltatia.platform.services.purchases.google.GoogleStore
import com.beltatia.platform.services.purchases.google.InternalGooglePurchasesListener
import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.PurchaseUpdatedListener
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.PurchasesHandler
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.google.UnfinishedTransactionsManager
import com.beltatia.platform.services.purchases.google.consumer.PurchaseConsumer
import com.beltatia.platform.services.purchases.google.consumer.PurchaseConsumerServer
import com.beltatia.platform.services.purchases.google.products.ProductDetailsManager
import com.beltatia.platform.services.purchases.google.verifier.PurchaseVerifier
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierServer
import com.beltatia.platform.services.purchases.google.verifier.VerifierEventsSender
import com.beltatia.platform.services.purchases.telemetry.PurchasesTelemetry

import java.util.concurrent.Executors

internal object PurchasesManagerFactory {

    /**
     * Both store paths open preferences under this name, so changing it makes the stored data
     * under the old name invisible to them.
     */
    const val SHARED_PREFS_KEY = "com.dorrevo.billing"
    private const val RECEIPTS_VERIFIER_SHARED_PREFS_KEY = "gbrvpp"

    /**
     * Java-callable entry point that supplies this object's own class loader to the overload
     * below.
     */
    @JvmStatic
    fun createStoreManager(settings: PurchasesStoreSettings): IStore =
        createStoreManager(settings, PurchasesManagerFactory::class.java.classLoader)

    /**
     * Only the Flexion branch uses the class loader. The else branch throws for any store type not
     * handled here.
     */
    @Suppress("DEPRECATION")
    internal fun createStoreManager(
        settings: PurchasesStoreSettings,
        classLoader: ClassLoader?,
    ): IStore =
        when (settings.type) {
            PurchasesStoreType.GOOGLE -> createGoogleManager(settings)
            PurchasesStoreType.FLEXION -> createFlexionManager(settings, classLoader)
            else -> throw NoWhenBranchMatchedException()
        }

    private fun createFlexionManager(settings: PurchasesStoreSettings, classLoader: ClassLoader?): IStore {
        // The availability check runs before any preferences, analytics or store objects are
        // created, so if it throws, nothing has been built.
        FlexionSdk.requireAvailable(classLoader)
        val purchasesListener = settings.purchasesListener
        val productTypeRegistry = settings.productTypeRegistry

        val sharedPreferences =
            settings.context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        val gson = Gson()
        // A caller-supplied analytics object takes precedence. Otherwise a new PurchasesAnalytics
        // is built on the same preferences file and Gson instance.
        val analytics =
            settings.analytics
                ?: PurchasesAnalytics(sharedPreferences, settings.analyticsManager, gson)
        val productsManager = FlexionProductsManager()
        // This assignment changes the analytics object after it is built, so a caller-supplied
        // analytics object also has its products retriever replaced.
        analytics.productsRetriever = productsManager

        return FlexionStore(
            context = settings.context,
            purchasesAnalytics = analytics,
            purchasesListener = purchasesListener,
            flexionProductsManager = productsManager,
            flexionChannelRetriever = FlexionChannelRetriever(),
            productTypes = productTypeRegistry,
        )
    }

    @Suppress("DEPRECATION")
    private fun createGoogleManager(settings: PurchasesStoreSettings): IStore {
        val purchasesListener = settings.purchasesListener
        val context = settings.context
        val productTypeRegistry = settings.productTypeRegistry
        val gson = Gson()
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        val payloadBuilder = settings.payloadBuilder
        // One LocalPayloadManager instance goes to the receipt verifier, the update listener and
        // the store, so all three read and write the same stored payloads.
        val localPayloadManager = LocalPayloadManager(sharedPreferences, payloadBuilder, gson)

        val analytics =
            settings.analytics
                ?: PurchasesAnalytics(sharedPreferences, settings.analyticsManager, gson)

        // The pool has one core thread, and every holder of this retry helper schedules onto it.
        // These holders are the receipt verifier, the acknowledger, the consumer and the store.
        val scheduledExecutorService = Executors.newScheduledThreadPool(1)
        val retryHelper = RetryHelper(scheduledExecutorService)
        val purchasesTelemetry = PurchasesTelemetry(sharedPreferences, gson, settings.telemetry)

        val receiptsVerifierServer = ReceiptVerifierServer({ settings.networking })
        val playerIdProvider = CustomPlayerIdProvider.reading { settings.identification }
        val modelName = DeviceInfoRetriever.getDeviceModel()
        // The decorator, not the caller's raw listener, is handed to the verifier, handler, update
        // listener and store, so their callbacks pass through analytics and telemetry first.
        val purchasesListenerDecorator =
            InternalGooglePurchasesListener(purchasesListener, analytics, purchasesTelemetry)
        val unfinishedTransactionsManager = UnfinishedTransactionsManager(sharedPreferences)
        // The receipt verifier keeps its state in its own preferences file, separate from the
        // shared one.
        val receiptVerifierSharedPrefs =
            context.getSharedPreferences(RECEIPTS_VERIFIER_SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        val receiptVerifier =
            ReceiptVerifier(
                sharedPrefs = receiptVerifierSharedPrefs,
                server = receiptsVerifierServer,
                fiu = settings.deviceId,
                deviceModel = modelName,
                enabledServices = settings.enabledServices,
                adId = AnalyticsInfoRetriever.getLegacyAdvertisingId(),
                playerIdProvider = playerIdProvider,
                retryHelper = retryHelper,
                purchasesTelemetry = purchasesTelemetry,
                localPayloadManager = localPayloadManager,
            )

        // One instance is shared by the consumer, verifier, handler, update listener and store, so
        // they all see the same set of purchased products.
        val purchasedProductsManager = PurchasedProductsManager()

        val purchaseAcknowledger = PurchaseAcknowledger(retryHelper)
        val consumerServer = PurchaseConsumerServer(settings.tenantId, { settings.networking })
        // The consumer receives only the consumable product ids from the registry.
        val purchaseConsumer =
            PurchaseConsumer(
                productTypeRegistry.consumables,
                analytics,
                consumerServer,
                purchasedProductsManager,
                retryHelper,
            )

        val eventsSender = VerifierEventsSender(analytics)
        val purchaseVerifier =
            PurchaseVerifier(
                receiptVerifier,
                purchasesListenerDecorator,
                eventsSender,
                purchasedProductsManager,
                purchaseAcknowledger,
            )

        val purchasesHandler =
            PurchasesHandler(
                analytics,
                purchasesListenerDecorator,
                purchaseVerifier,
                receiptVerifier,
                purchasedProductsManager,
                unfinishedTransactionsManager,
            )

        val purchaseUpdatedListener =
            PurchaseUpdatedListener(
                analytics,
                purchasesListenerDecorator,
                purchasesHandler,
                purchasedProductsManager,
                localPayloadManager,
            )

        // The listener is fixed at build time, which is why the update listener and its
        // dependencies are constructed first. Pending purchases are enabled for one-time products,
        // and the client reconnects to the billing service on its own.
        val billingClient =
            BillingClient.newBuilder(context)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                )
                .enableAutoServiceReconnection()
                .setListener(purchaseUpdatedListener)
                .build()
        // The acknowledger was created before the client existed, so its client is assigned here,
        // after build.
        purchaseAcknowledger.billingClient = billingClient

        val productDetailsManager = ProductDetailsManager(productTypeRegistry)
        // The analytics object now reads product data from the Google product details manager.
        analytics.productsRetriever = productDetailsManager

        return GoogleStore(
            billingClient = billingClient,
            productTypes = productTypeRegistry,
            purchasesAnalytics = analytics,
            purchasesListener = purchasesListenerDecorator,
            purchaseUpdated = purchaseUpdatedListener,
            purchasesHandler = purchasesHandler,
            validator = receiptVerifier,
            purchasedProductsManager = purchasedProductsManager,
            retryHelper = retryHelper,
            productsManager = productDetailsManager,
            purchaseConsumer = purchaseConsumer,
            unfinishedTransactionsManager = unfinishedTransactionsManager,
            payloadBuilder = settings.payloadBuilder,
            purchasesTelemetry = purchasesTelemetry,
            localPayloadManager = localPayloadManager,
        )
    }
}
