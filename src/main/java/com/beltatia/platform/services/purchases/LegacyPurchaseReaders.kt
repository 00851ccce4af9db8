package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.api.purchases.Purchases

/**
 * Legacy string serialization of the current product catalog; empty when the
 * catalog is not available.
 */
@PlatformBindingApi
val Purchases.legacyProductsList: String
    get() = (this as? PurchasesImpl)?.storeProductsList?.let { legacyProductsListOf(it) } ?: ""

/** `Name;Sku;Price;CurrencyCode;PriceInUnits`, products joined by `|`. */
fun legacyProductsListOf(products: List<Product>): String = products.joinToString("|") { product ->
    "${product.name};${product.sku};${product.price};${product.currencyCode};" +
        "${product.microsPrice.toDouble() / 1_000_000}"
}
