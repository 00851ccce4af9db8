/*
 * Wraps one IStore and forwards product, purchase, restore and update calls to it, so callers
 * never touch the concrete store. Constructing a manager records it as the process-wide instance
 * returned by getInstance, and a later construction replaces it. The country code and the
 * player-id provider apply only to a GoogleStore, and the store URL only to a FlexionStore. Other
 * stores get an empty string or no action.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import com.flexionmobile.fdk.slho
import com.beltatia.platform.services.purchases.flexion.FlexionStore
import com.beltatia.platform.services.purchases.google.GoogleStore

class PurchasesStoreManager(private val store: IStore) {
    val countryCode: String
        get() = if (store is GoogleStore) store.countryCode else ""
    val productsList: List<ProductInfo>
        get() = store.productsList

    /**
     * The getter is declared as throwing slho, which lets Java callers see that exception in its
     * signature.
     */
    @get:Throws(slho::class)
    val storeUrl: String
        get() = if (store is FlexionStore) store.storeUrl else ""

    init {
        instance = this
    }

    fun finishTransaction(sku: String, isRestore: Boolean) {
        store.finishTransaction(sku, isRestore)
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

    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        if (store is GoogleStore)
            store.setCustomPlayerIdProvider(provider)
    }

    fun updateInstance(
        productsList: Set<String>,
        consumablesList: Set<String>,
        enabledServicesList: Set<String>
    ) {
        store.updateInstance(productsList, consumablesList, enabledServicesList)
    }

    companion object {

        private var instance: PurchasesStoreManager? = null;

        /**
         * Kotlin's error() throws IllegalStateException when no manager has been constructed yet.
         */
        fun getInstance(): PurchasesStoreManager {
            return instance
                ?: error("You must init the support manager module before calling this method. Start by calling BillingManager.init(context).")
        }
    }
}
