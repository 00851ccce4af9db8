/*
 * Private price record visible only in this file: text, micros, currency.
 */
package com.beltatia.platform.services.purchases.legacy.google

private data class PriceInfo(val price: String, val microsPrice: Long, val currencyCode: String)
