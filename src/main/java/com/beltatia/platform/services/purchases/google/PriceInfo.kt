/*
 * Holds a product's formatted price, its micros amount and its currency code.
 */
package com.beltatia.platform.services.purchases.google

internal data class PriceInfo(val price: String, val microsPrice: Long, val currencyCode: String)
