/*
 * Builds the billing stack behind the IBilling interface from a BillingManagerSettings, or returns
 * nothing when billing is turned off. For Google billing it creates shared pieces once and hands
 * the same instances to every part: one preferences file, one Gson, one analytics and telemetry
 * pair, one listener wrapper, one purchased products manager and one retry helper. Purchase
 * updates from the BillingClient go to PurchaseUpdatedListener, which also receives the purchases
 * handler, and PurchaseVerifier is passed into that handler. The acknowledger gets the client and
 * analytics gets the products manager only after the client is built, so these assignments must
 * stay ahead of the return.
 */
package com.beltatia.platform.services.purchases

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.eldatec.libs.core.DeviceInfoRetriever
import com.beltatia.platform.services.analytics.AnalyticsInfoRetriever
import com.beltatia.platform.services.purchases.google.GoogleBilling
import com.beltatia.platform.services.purchases.google.InternalGoogleBillingListener
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.google.UnfinishedTransactionsManager
import com.beltatia.platform.services.purchases.google.products.ProductsManager
import com.beltatia.platform.services.purchases.google.products.SkuDetailsManager
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics as BillingAnalytics
import com.beltatia.platform.services.purchases.legacy.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.legacy.google.PurchaseUpdatedListener
import com.beltatia.platform.services.purchases.legacy.google.PurchasesHandler as UpdatePurchaseHandler
import com.beltatia.platform.services.purchases.legacy.google.consumer.PurchaseConsumer
import com.beltatia.platform.services.purchases.legacy.google.consumer.PurchaseConsumerServer
import com.beltatia.platform.services.purchases.legacy.google.products.ProductDetailsManager
import com.beltatia.platform.services.purchases.legacy.google.verifier.PurchaseVerifier
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.legacy.google.verifier.ReceiptVerifierServer
import com.beltatia.platform.services.purchases.legacy.google.verifier.VerifierEventsSender
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import kotlin.jvm.JvmStatic

object BillingManagerFactory {
    /**
     * Preferences file shared by analytics, telemetry, the payload manager and unfinished
     * transactions; renaming it points them all at a different file, so they no longer see the
     * data stored in the old one.
     */
    private const val SHARED_PREFS_KEY = "com.dorrevo.billing"
    /**
     * The receipt verifier keeps its stored data in a preferences file of its own, apart from the
     * shared one.
     */
    private const val RECEIPTS_VERIFIER_SHARED_PREFS_KEY = "gbrvpp"

    @JvmStatic
    fun createBillingManager(settings: BillingManagerSettings): IBilling? {
        // The when is an expression over the enum, so a new BillingManagerType fails to compile
        // until it gets a branch; NONE yields null, which callers must handle.
        return when (settings.type) {
            BillingManagerType.NONE -> null
            BillingManagerType.GOOGLE -> createGoogleBillingManager(settings)
        }
    }

    private fun createGoogleBillingManager(setup: BillingManagerSettings): IBilling {
        val billingListener = setup.billingListener
        val context = setup.context
        val prefs = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        val gson = Gson()
        // This Gson instance is passed to analytics, telemetry and the payload manager alike.
        val analytics = BillingAnalytics(prefs, setup.analyticsManager, gson)
        val telemetry = PurchasesTelemetry(prefs, gson)
        val payloadManager = LocalPayloadManager(prefs, setup.payloadBuilder, gson)
        // A "receiptVerifier" property replaces the receipt server; without one the platform's own
        // is used. The player id provider below uses a safe cast and may be null.
        val receiptVerifierServer = setup.getProperty("receiptVerifier") as? ReceiptVerifierServer ?: ReceiptVerifierServer()
        val customPlayerIdProvider = setup.getProperty("customPlayerIdProvider") as? CustomPlayerIdProvider
        val deviceModel = DeviceInfoRetriever.getDeviceModel()
        // Wraps the caller's listener with analytics and telemetry; this one wrapper is what the
        // verifier, the handlers and GoogleBilling report to.
        val internalBillingListener = InternalGoogleBillingListener(billingListener, analytics, telemetry)
        val unfinishedTransactionsManager = UnfinishedTransactionsManager(prefs)
        // A single-thread scheduler, so retries scheduled through the helper run one at a time on
        // that thread; the same helper goes to the verifier, acknowledger, consumer and
        // GoogleBilling.
        val scheduledExecutorService: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
        val retryHelper = RetryHelper(scheduledExecutorService)
        val receiptVerifierPrefs = context.getSharedPreferences(RECEIPTS_VERIFIER_SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        val googleBillingVerifier = ReceiptVerifier(receiptVerifierPrefs,
                receiptVerifierServer,
                setup.deviceId,
                deviceModel,
                setup.enabledServices.toSet(),
                null ,
                customPlayerIdProvider,
                retryHelper,
                telemetry,
                payloadManager)
        val purchasedProductsManager = PurchasedProductsManager()
        val purchaseAcknowledger = PurchaseAcknowledger(retryHelper)
        val consumables = setup.consumables
        // Consumable ids become a set, so a product listed twice is treated as a single
        // consumable.
        val purchaseConsumer = PurchaseConsumer(consumables.toSet(), analytics, PurchaseConsumerServer(), purchasedProductsManager, retryHelper)
        val verifierEventsSender = VerifierEventsSender(analytics)
        // One verifier, for purchases and subscriptions alike, shares the receipt verifier, listener
        // and purchased products manager, so purchase state is seen the same by every path.
        val purchaseVerifier = PurchaseVerifier(googleBillingVerifier, internalBillingListener, verifierEventsSender,
                purchasedProductsManager, purchaseAcknowledger)
        val updatePurchaseHandler = UpdatePurchaseHandler(analytics, internalBillingListener,
                purchaseVerifier, googleBillingVerifier, purchasedProductsManager,
                unfinishedTransactionsManager)
        val purchaseUpdatedListener = PurchaseUpdatedListener(analytics, internalBillingListener, updatePurchaseHandler,
                purchasedProductsManager, payloadManager)
        // Play Billing requires enablePendingPurchases before build; the listener set here is the
        // one entry point for purchase updates from the client.
        val billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(purchaseUpdatedListener)
                .build()
        // The client can only be built after its purchase listener, which depends on the
        // acknowledger, so it gets the client here instead of in its constructor. It must have it
        // before any acknowledge runs; purchases are consumed through the consume server.
        purchaseAcknowledger.billingClient = billingClient

        // Fall back to SKU details when the client doesn't support product details
        val productsManager: ProductsManager = if (billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode == BillingClient.BillingResponseCode.OK) {
            ProductDetailsManager()
        } else {
            SkuDetailsManager()
        }
        // Analytics is built before the products manager exists, so it receives its products
        // retriever here, once the choice is made.
        analytics.productsRetriever = productsManager
        val products = setup.products
        // GoogleBilling receives the same shared instances built above and is what the caller gets
        // back as IBilling.
        val googleBilling = GoogleBilling(billingClient, products, analytics, internalBillingListener,
                purchaseUpdatedListener, updatePurchaseHandler,
                googleBillingVerifier, purchasedProductsManager, retryHelper,
                productsManager, purchaseConsumer, unfinishedTransactionsManager,
                setup.payloadBuilder, telemetry)
        // The advertising id lookup blocks, so it runs off the calling thread
        val billingIdRetriever = Runnable { googleBilling.setAdId(AnalyticsInfoRetriever.getLegacyAdvertisingId()) }
        // The thread starts after GoogleBilling is built, so the object may be returned before
        // setAdId runs and can be used for a while without an ad id.
        Thread(billingIdRetriever).start()
        return googleBilling
    }
}
