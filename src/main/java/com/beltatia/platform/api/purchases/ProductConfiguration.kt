/*
 * Pairs a SKU with its product type, compared by value.
 */
package com.beltatia.platform.api.purchases

/**
 * Only this module can construct it or read its fields.
 */
data class ProductConfiguration internal constructor(
    internal val sku: String,
    internal val productType: ProductType,
)
