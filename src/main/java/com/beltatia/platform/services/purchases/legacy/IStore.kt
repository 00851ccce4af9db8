package com.beltatia.platform.services.purchases.legacy

import android.app.Activity

/**
 * @hide
 */
interface IStore{
    /**
     * Used to add products id in the market.
     * @param[newProductsList] list of products id to be potentially added, this must be present in the market in order to
     * be queried and registered in the game.
     * @param[newConsumablesList] list of consumable products id to be potentially added, this must be present in the market in order to
     * be queried and registered in the game.
     */
    fun requestNewProducts(newProductsList: Set<String>, newConsumablesList: Set<String>)

    /**
     * Update an instance created by [PurchasesManagerFactory#createStoreManager] after
     * it has been created using new products and consumables list.
     *
     * @param[productsList] list of products ids to be added to the market.
     * @param[consumablesList] list of consumable products ids to be added to the market.
     * @param[enabledServicesList] list of id services to be enabled.
     */
    fun updateInstance(productsList: Set<String>, consumablesList: Set<String>, enabledServicesList: Set<String>)

    /**
     * Takes no product ids, unlike requestNewProducts and updateInstance.
     */
    fun requestProducts()

    /**
     * Request the purchase of a product
     * @param[sku] product id of the item to be purchased
     * @param[activity] activity necessary for show items
     * @param[gameLocation] location in the game where the purchase was requested
     */
    fun requestPurchase(sku: String, activity: Activity, gameLocation: String)

    /**
     * Request the subscription of a product
     * @param[sku] product id of the item to subscribe
     * @param[activity] activity necessary for show items
     * @param[gameLocation] location in the game where the subscription was requested
     * @param[idToReplace] upgrade/downgrade an existing subscription
     */
    fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String?)


    /**
     * Get the list of Products
     *
     */
    fun getProductsList(): List<ProductInfo>

    /**
     * Request the get the purchases
     */
    fun restorePurchases()

    /**
     * Set the purchase as complete
     * @param[sku] product id of the transaction to finish
     * @param[isRestore] True if the transaction comes from a restore
     */
    fun finishTransaction(sku: String, isRestore: Boolean)
}
