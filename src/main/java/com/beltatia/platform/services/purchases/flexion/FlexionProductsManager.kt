/*
 * Answers product lookups by SKU from a list assigned by callers.
 */
package com.beltatia.platform.services.purchases.flexion

import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.services.purchases.ProductsRetriever

class FlexionProductsManager : ProductsRetriever {

    var products: List<Product> = emptyList()

    override fun getProductInfo(productId: String): Product? {
        // Null if unassigned or absent; duplicates return the first match.
        return products.find { it.sku == productId }
    }
}
