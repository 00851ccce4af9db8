package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.purchases.Product

/**
 * Looks up the [Product] information for a product ID.
 */
interface ProductsRetriever {
    /**
     * The result is nullable, so callers must handle an ID with no product information.
     */
    fun getProductInfo(productId: String): Product?
}
