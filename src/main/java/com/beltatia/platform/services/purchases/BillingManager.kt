package com.beltatia.platform.services.purchases

import android.app.Activity
import com.beltatia.platform.services.purchases.google.GoogleBilling
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.legacy.ProductInfo

/**
 * The billing manager is an abstraction for the purchase service.
 *
 * After obtaining a instance through the builder you can handle purchases and manage them.
 *
 * To call the endpoint with the list of enabled services:
 * [requestProducts]
 * [requestPurchase]
 * [requestSubscription]
 * [restorePurchases]
 * */
class BillingManager(private val billing: IBilling) {

    fun finishTransaction(sku: String, isRestore: Boolean) {
        billing.finishTransaction(sku, isRestore)
    }

    fun getProductsList(): List<ProductInfo> {
        return billing.getProductsList()
    }

    fun requestProducts() {
        billing.requestProducts()
    }

    /**
     * Request to buy a product
     * @param sku the product sku
     * @param activity the calling activity
     * @param gameLocation the location on the game where the transaction was started
     */
    fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        billing.requestPurchase(sku, activity, gameLocation)
    }

    /**
     * Request a subscription.
     * @param sku the product sku
     * @param activity the calling activity
     * @param gameLocation the location on the game where the transaction was started
     * @param idToReplace the optional id of a subscription to replace.
     */
    fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String? = null) {
        // idToReplace defaults to null, so callers that replace nothing can omit it.
        billing.requestSubscription(sku, activity, gameLocation, idToReplace)
    }

    /**
     * Request to restore purchases.
     */
    fun restorePurchases() {
        billing.restorePurchases()
    }

    /**
     * Set the provider for a custom player id. Only applied when the underlying billing is [GoogleBilling].
     * @param provider the interface provider.
     */
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        // The when has no else branch, so for any other IBilling the provider is dropped without
        // error. The smart cast works because billing is a private val.
        when (billing) {
            is GoogleBilling -> billing.setCustomPlayerIdProvider(provider)
        }
    }

    fun updateInstance(productsList: List<String>, consumablesList: List<String>, enabledServicesList: List<String>) {
        billing.updateInstance(productsList, consumablesList, enabledServicesList)
    }

    companion object {
        private var instance: BillingManager? = null

        /**
         * Throws until at least one BillingManager has been constructed, normally through
         * BillingManagerBuilder.build.
         */
        fun getInstance(): BillingManager {
            return instance ?: throw IllegalStateException("You must init the support manager module before calling this method. Start by calling BillingManager.init(context).")
        }
    }

    /**
     * Every construction replaces the shared instance, so getInstance returns the most recently
     * built manager, not the first one.
     */
    init {
        instance = this
    }
}
