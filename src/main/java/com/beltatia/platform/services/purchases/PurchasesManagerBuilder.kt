/*
 * Builds the purchases service by wiring analytics, a products cache and a report hub around the
 * store that PurchasesManagerFactory creates. The with* calls only change the shared
 * PurchasesStoreSettings. build then reads those settings, makes StoreReports the settings'
 * listener and creates the store. StoreReports and the forwarding listener reach the store and
 * PurchasesImpl through closures over variables that are filled in only at the end of build.
 */
package com.beltatia.platform.services.purchases

import android.content.Context
import com.google.gson.Gson
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.api.purchases.StoreType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.external.ExternalPurchases

internal class PurchasesManagerBuilder(private val purchasesStoreSettings: PurchasesStoreSettings) {

    /**
     * Every with* call writes into the shared settings and returns this builder for chaining; the
     * two store-type calls overwrite each other, so the last one wins.
     */
    fun withFlexion() =
        apply { purchasesStoreSettings.type = PurchasesStoreType.FLEXION }

    fun withGoogle() =
        apply { purchasesStoreSettings.type = PurchasesStoreType.GOOGLE }

    fun withEnabledServices(enabledServices: Set<String>) =
        apply { purchasesStoreSettings.enabledServices = enabledServices }

    fun withPayloadBuilder(builder: PayloadBuilder) =
        apply { purchasesStoreSettings.payloadBuilder = builder }

    fun withProductTypes(productTypes: Map<String, Int>) =
        apply { purchasesStoreSettings.productTypes = productTypes }

    fun withExternalPurchases(externalPurchases: ExternalPurchases) =
        apply { purchasesStoreSettings.externalPurchases = externalPurchases }

    /**
     * Run this after the with* calls, because it reads their values from the settings and replaces
     * the settings' listener.
     */
    fun build(): PurchasesImpl {
        // Assigned further down; report callbacks fired before then fall back to defaults.
        var storeManager: PurchasesImpl? = null
        // Stays null until the factory returns, so storeProductsSource yields an empty list for
        // any report made while the store is being created.
        var billing: IStore? = null
        val gson = Gson()
        val sharedPreferences = purchasesStoreSettings.context
            .getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        val productsCache = PurchasesProductsCache.create(purchasesStoreSettings.context)
        val callRouter = PurchasesCallRouter(purchasesStoreSettings.purchasesListener)
        // The lambda yields null until storeManager is assigned at the end of build.
        val purchasesListener = PurchasesListener.forwardingTo { storeManager?.calls }

        val purchasesAnalytics =
            PurchasesAnalytics(sharedPreferences, purchasesStoreSettings.analyticsManager, gson)
        // Set on the settings before createStoreManager receives them.
        purchasesStoreSettings.analytics = purchasesAnalytics

        // Null when the payload builder is not a PurchasesCustomPayloadStore, which makes
        // clearPayload do nothing.
        val payloadStore = purchasesStoreSettings.payloadBuilder as? PurchasesCustomPayloadStore
        val storeReports = StoreReports(
            next = purchasesListener,
            productsCache = productsCache,
            loadedProducts = {
                var products: List<Product> = listOf()
                billing?.apply {
                    products = productsList
                }
                products
            },
            analytics = purchasesAnalytics,
            storeType = { storeManager?.storeType ?: StoreType.NATIVE },
            finishTransaction = { sku, unlock ->
                storeManager?.finishTransaction(sku, unlock)
            },
            resetPayload = { sku -> payloadStore?.clearForPurchase(sku) }
        )

        // From here on the settings hold storeReports instead of the caller's listener, and this
        // is the version the factory call below receives.
        purchasesStoreSettings.purchasesListener = storeReports
        // Loads the configured product types into the registry before the store is created.
        purchasesStoreSettings.productTypeRegistry.replaceAll(purchasesStoreSettings.productTypes)

        purchasesAnalytics.onInitializationStarted()

        val storeManagerResult =
            PurchasesManagerFactory.createStoreManager(purchasesStoreSettings)
        billing = storeManagerResult

        storeManagerResult.let {
            val purchasesImpl = PurchasesImpl(
                store = it,
                settings = purchasesStoreSettings,
                productsCache = productsCache,
                analytics = purchasesAnalytics,
                isInitialized = { storeReports.isInitialized },
                purchasesListener = storeReports,
                productTypes = purchasesStoreSettings.productTypeRegistry,
                payloadBuilder = purchasesStoreSettings.payloadBuilder,
                payloadApi = PurchasePayloadApi(
                    serverProvider = {
                        purchasesStoreSettings.networking
                    }),
                externalPurchases = purchasesStoreSettings.externalPurchases,
                playerIdProvider = CustomPlayerIdProvider.reading { purchasesStoreSettings.identification },
                calls = callRouter

            )
            // This assignment lets the earlier closures reach the real store type,
            // finishTransaction and the listener calls instead of their fallbacks.
            storeManager = purchasesImpl
            return purchasesImpl
        }
    }

    companion object {
        /**
         * This is the same preferences name that PurchasesProductsCache opens, so analytics and
         * cached products share one preferences file.
         */
        private const val SHARED_PREFS_KEY = "com.dorrevo.billing"
    }
}
