/*
 * Holds the loaded product list and looks a product up by matching the given id against each sku,
 * returning null when none match.
 */
package com.beltatia.platform.services.purchases.legacy.flexion

import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.ProductsRetriever

class FlexionProductsManager : ProductsRetriever {

    var products = emptyList<ProductInfo>()

    override fun getProductInfo(productId: String): ProductInfo? {
        return products.firstOrNull { it.sku == productId }
    }

}
