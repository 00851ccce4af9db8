/*
 * Carries one product's store listing data and serializes it into a single semicolon-joined
 * string.
 */
package com.beltatia.platform.services.purchases

data class ProductInfo(
    val sku: String,
    val price: String,
    val microsPrice: Long,
    val name: String,
    val currencyCode: String
) {
    fun toBuilderString(): String {
        // Fields keep a fixed order; micros 1990000 divided by 1_000_000f ends as 1.99.
        return "${this.name};${this.sku};${this.price};${this.currencyCode};${this.microsPrice / 1_000_000f}"
    }
}
