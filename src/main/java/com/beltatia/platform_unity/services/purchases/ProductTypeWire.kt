package com.beltatia.platform_unity.services.purchases

import android.util.Log
import com.beltatia.platform.api.purchases.ProductConfiguration
import com.beltatia.platform.api.purchases.ProductType

/**
 * The wire encoding of [ProductType] as the game uses it: the [ProductType.value] integers.
 */
internal object ProductTypeWire {
    private const val TAG = "PurchasesUnityBridge"

    /** An unknown or missing product type. */
    const val UNKNOWN: Int = -1

    /**
     * The product configuration decoded from the registration fields the game sends; null when
     * [value] matches no known product type, so the product stays unregistered.
     */
    fun configurationOf(sku: String, value: Int): ProductConfiguration? {
        // A missing productType arrives as UNKNOWN, -1. Like any integer that no ProductType
        // carries, it decodes to null.
        val type = decode(value)
        if (type == null) {
            Log.w(
                TAG,
                "The product '$sku' has the unknown product type $value; it stays unregistered."
            )
            // An unknown type is logged and yields null rather than throwing, so only this product
            // stays unregistered.
            return null
        }
        return ProductConfiguration(sku, type)
    }

    /** The product type behind [value], or null when the value is unknown. */
    fun decode(value: Int): ProductType? = ProductType.values().firstOrNull { it.value == value }
}
