/*
 * Assembles a BillingManager around one store's IBilling. The with* calls only record state that
 * build() reads later: the last store chosen wins, withProducts and withXiaomi replace the product
 * list, and withGoogle adds subscriptions that the Google billing also queries as products.
 * build() wraps the game's listener in a BroadcastBillingListener, creates the store billing with
 * it, then gives that listener the finished manager. For Google, buildGoogle hands one
 * PurchasedProductsManager, PurchaseAcknowledger and InternalGoogleBillingListener to the
 * verifiers, the purchase handler, the consumer and GoogleBilling, so they all work on the same
 * owned purchases.
 */
package com.eldatec.libs.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.eldatec.libs.analytics.AnalyticsInfoRetriever
import com.eldatec.libs.billing.amazon.AmazonBilling
import com.eldatec.libs.billing.google.FreeTrialHandler
import com.eldatec.libs.billing.google.GoogleBilling
import com.eldatec.libs.billing.google.InternalGoogleBillingListener
import com.eldatec.libs.billing.google.PurchaseConsumer
import com.eldatec.libs.billing.google.PurchaseUpdatedListener
import com.eldatec.libs.billing.google.PurchasedProductsManager
import com.eldatec.libs.billing.google.RetryHandler
import com.eldatec.libs.billing.google.UpdatePurchaseHandler
import com.eldatec.libs.billing.google.verifier.PurchaseVerifier
import com.eldatec.libs.billing.google.verifier.ReceiptVerifier
import com.eldatec.libs.billing.google.verifier.SubscriptionVerifier
import com.eldatec.libs.billing.google.verifier.TfgReceiptVerifierServer
import com.eldatec.libs.billing.utils.BroadcastBillingListener
import com.eldatec.libs.core.DeviceInfoRetriever
import java.util.concurrent.Executors

/** Builds the billing manager for one store: Google's (the default) or Amazon's. */
class BillingManagerBuilder(private val settings: BillingManagerSettings) {
    private enum class Store { GOOGLE, AMAZON, XIAOMI }

    /**
     * With no with* call, build() creates Google billing with empty product and subscription
     * lists.
     */
    private var store = Store.GOOGLE
    private var products: List<String> = emptyList()
    private var subscriptionsToValidate: List<String> = emptyList()
    private var payloadBuilder: PayloadBuilder? = null
    private var debug = false

    /**
     * These subscriptions are both validated by the purchase handler and queried as products;
     * products set by withProducts are kept.
     */
    fun withGoogle(googlePublicKey: String, subscriptions: List<String>) = apply {
        store = Store.GOOGLE
        subscriptionsToValidate = subscriptions
    }

    fun withAmazon() = apply { store = Store.AMAZON }

    /**
     * Flattens both lists into one sku list, e.g. [coins] and [vip] give [coins, vip]; a later
     * withProducts replaces it.
     */
    fun withXiaomi(appId: String, appKey: String, products: List<ProductInfo>, subscriptions: List<ProductInfo>) = apply {
        store = Store.XIAOMI
        this.products = (products + subscriptions).map { it.sku }
    }

    fun withProducts(products: List<String>) = apply { this.products = products }

    fun withPayloadBuilder(payloadBuilder: PayloadBuilder) = apply { this.payloadBuilder = payloadBuilder }

    fun withDebug(debug: Boolean) = apply { this.debug = debug }

    /** The manager marks the player as paying after a purchase; the game's listener hears every result. */
    fun build(): BillingManager {
        val context = settings.context
        val listener = BroadcastBillingListener(context, settings.billingListener)
        val analytics = BillingAnalytics(settings.analyticsManager)
        val manager = when (store) {
            Store.GOOGLE -> {
                // The same instance goes to the Google billing and to the manager, so the
                // manager's isOnFreeTrial reads the preferences the Google billing was given.
                val freeTrialHandler = FreeTrialHandler(context)
                BillingManager(buildGoogle(context, listener, analytics, freeTrialHandler), context, freeTrialHandler)
            }
            // Only the Google store gets a FreeTrialHandler, so here the manager's isOnFreeTrial
            // is always false.
            Store.AMAZON -> BillingManager(AmazonBilling(context, products, analytics, listener), context, null)
            Store.XIAOMI -> throw UnsupportedOperationException("This build has no Xiaomi billing")
        }
        // Set only after the manager exists, because the manager needs the store billing, which
        // already needed this listener.
        listener.billingManager = manager
        return manager
    }

    private fun buildGoogle(context: Context, listener: BillingListener, analytics: BillingAnalytics, freeTrialHandler: FreeTrialHandler): GoogleBilling {
        val internalListener = InternalGoogleBillingListener(listener)
        // The acknowledger gets its own one-thread scheduler and receives its BillingClient later
        // in this method.
        val acknowledger = PurchaseAcknowledger(RetryHelper(Executors.newScheduledThreadPool(1)))
        val purchasedProducts = PurchasedProductsManager()
        val receiptVerifier = ReceiptVerifier(context, TfgReceiptVerifierServer(), AnalyticsInfoRetriever.getFirstInstallId(context),
            DeviceInfoRetriever.getDeviceModel(), debug, null, null)
        val subscriptionVerifier = SubscriptionVerifier(receiptVerifier, internalListener, analytics, purchasedProducts, acknowledger, freeTrialHandler)
        val purchaseVerifier = PurchaseVerifier(receiptVerifier, internalListener, analytics, purchasedProducts, acknowledger)
        // This preferences file is not the one BillingManager keeps its paying flag in.
        val purchaseHandler = UpdatePurchaseHandler(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), analytics, internalListener,
            subscriptionVerifier, purchaseVerifier, subscriptionsToValidate, receiptVerifier, purchasedProducts, acknowledger)
        val purchaseUpdated = PurchaseUpdatedListener(analytics, internalListener, purchaseHandler)
        val billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchaseUpdated).build()
        // Assigned late because the client is built with purchaseUpdated, which reaches the
        // acknowledger through the purchase handler and verifiers; the acknowledger has no client
        // before this assignment.
        acknowledger.billingClient = billingClient
        // Its lateinit billingClient is set here, before any consume Runnable can run.
        val purchaseConsumer = PurchaseConsumer(internalListener, purchasedProducts).also { it.billingClient = billingClient }
        // The store is asked for the subscriptions with the products (the SUBS query reads the same list).
        return GoogleBilling(billingClient, products + subscriptionsToValidate, analytics, internalListener, purchaseUpdated, purchaseHandler, subscriptionVerifier,
            receiptVerifier, purchaseConsumer, purchasedProducts, RetryHandler(Executors.newScheduledThreadPool(1)), debug, context)
            .also { it.setPayloadBuilder(payloadBuilder) }
    }

    private companion object {
        const val PREFS_NAME = "com.dorrevo.billing"
    }
}
