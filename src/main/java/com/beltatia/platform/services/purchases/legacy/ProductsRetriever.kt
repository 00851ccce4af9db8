package com.beltatia.platform.services.purchases.legacy

/**
 * An interface for PurchasesStoreManager to retrieve a product info object corresponding to a product id
 * @hide
 */
interface ProductsRetriever {

    /**
     * Retrieve information about a product from its id
     * @param productId product id of the item purchased
     * @return the product info corresponding to the product id, null if the product is not recognized by the store.
     */
    fun getProductInfo(productId: String): ProductInfo?
}
