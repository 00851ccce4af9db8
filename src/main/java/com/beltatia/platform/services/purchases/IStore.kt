package com.beltatia.platform.services.purchases

import android.app.Activity

import com.beltatia.platform.api.purchases.Product

/**
 * Internal selected-store boundary for the canonical purchases surface.
 */
internal interface IStore {

    /**
     * The products currently known to the store.
     */
    val productsList: List<Product>

    /**
     * Refreshes the store catalog.
     */
    fun requestProducts()

    /**
     * Takes the same Map<String, Int> shape as the productTypes given to updateInstance.
     */
    fun requestNewProducts(newProductTypes: Map<String, Int>)

    fun restorePurchases()

    fun requestPurchase(sku: String, activity: Activity, gameLocation: String)

    /**
     * idToReplace may be null, which names no subscription to replace.
     */
    fun requestSubscription(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String?,
    )

    fun finishTransaction(sku: String, isRestore: Boolean)

    /**
     * Updates the product metadata and enabled services used by the store.
     */
    fun updateInstance(
        productTypes: Map<String, Int>,
        enabledServicesList: Set<String>,
    )
}
