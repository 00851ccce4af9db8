/*
 * Exposes a single purchases entry point over any IStore and keeps the most recently constructed
 * manager reachable through a static instance. Most calls forward unchanged to the store.
 * Store-specific features apply only when the store is the matching concrete type: a GoogleStore
 * for the country code and the custom player id provider, a FlexionStore for the store URL. Any
 * other store gets an empty string or no action.
 */
package com.beltatia.platform.services.purchases.legacy

import android.app.Activity
import com.beltatia.platform.services.purchases.legacy.flexion.FlexionStore
import com.beltatia.platform.services.purchases.legacy.google.GoogleStore

class PurchasesStoreManager(private val store: IStore) {
    companion object {

        /**
         * Replaced by each new manager in init, so it always points to the most recently
         * constructed manager.
         */
        private var current: PurchasesStoreManager? = null

        /**
         * Throws IllegalStateException until a manager has been constructed.
         */
        val instance: PurchasesStoreManager
            get() {
                return current
                    ?: throw IllegalStateException("You must init the support manager module before calling this method. Start by calling BillingManager.init(context).")
            }
    }

    init {
        current = this
    }

    fun finishTransaction(sku: String, isRestore: Boolean) {
        store.finishTransaction(sku, isRestore)
    }

    /**
     * Returns an empty string for any store that is not a GoogleStore.
     */
    val countryCode: String get() {
        return if (store is GoogleStore) {
            (store as GoogleStore).countryCode
        } else ""
    }

    val productsList: List<ProductInfo> get() {
        return store.getProductsList()
    }

    /**
     * Returns an empty string for any store that is not a FlexionStore.
     */
    val storeUrl: String get() {
        return if (store is FlexionStore) {
            (store as FlexionStore).getStoreUrl()
        } else ""
    }

    fun requestNewProducts(newProductsList: Set<String>, newConsumablesList: Set<String>) {
        store.requestNewProducts(newProductsList, newConsumablesList)
    }

    fun requestProducts() {
        store.requestProducts()
    }

    fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        store.requestPurchase(sku, activity, gameLocation)
    }

    /**
     * idToReplace defaults to null and is forwarded to the store unchanged.
     */
    fun requestSubscription(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String? = null
    ) {
        store.requestSubscription(sku, activity, gameLocation, idToReplace)
    }

    fun restorePurchases() {
        store.restorePurchases()
    }

    /**
     * Has no effect unless the store is a GoogleStore.
     */
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        if (store is GoogleStore) {
            (store as GoogleStore).setCustomPlayerIdProvider(provider)
        }
    }

    fun updateInstance(
        productsList: Set<String>,
        consumablesList: Set<String>,
        enabledServicesList: Set<String>
    ) {
        store.updateInstance(productsList, consumablesList, enabledServicesList)
    }
}
