/*
 * Supplies an optional per-SKU payload map; the base class and EMPTY return null.
 */
package com.beltatia.platform.services.purchases

open class PayloadBuilder {
    open fun onPayloadRequested(sku: String = "default"): Map<String, String>? {
        return null
    }
    companion object {
        val EMPTY = PayloadBuilder()
    }
}
