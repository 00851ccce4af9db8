package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.PlatformBindingApi

import kotlin.math.roundToLong

/**
 * Product
 *
 * @constructor
 * @param sku product id, SKU.
 * @param name product name.
 * @param price product price; price and currencyCode must be converted to single string to display for user, or use name instead.
 * @param priceValue product price as a number.
 * @param currencyCode product currency code. Suitable for Android and Apple devices (ISO 4217).
 * @param productType type of the product.
 */

class Product(
    val sku: String,
    val price: String,
    internal val microsPrice: Long,
    val name: String,
    val currencyCode: String,
    @property:PlatformBindingApi
    val productTypeValue: Int,
) {
    /**
     * The price is stored as rounded micros. For example, 0.99f widens to about 0.9900000095,
     * which becomes 990000.0095 and rounds to 990000.
     */
    constructor(
        sku: String,
        name: String,
        price: String,
        priceValue: Float,
        currencyCode: String,
        productType: ProductType,
    ) : this(
        sku = sku,
        price = price,
        microsPrice = (priceValue.toDouble() * MICROS_IN_ONE).roundToLong(),
        name = name,
        currencyCode = currencyCode,
        productTypeValue = productType.value,
    )

    /**
     * Float division keeps only about seven significant digits, so large micro amounts come back
     * approximate. For example, 990000 gives 0.99.
     */
    val priceValue: Float
        get() = microsPrice / MICROS_IN_ONE

    /**
     * An unrecognized productTypeValue falls back to the consumable type instead of throwing.
     */
    val productType: ProductType
        get() = ProductType.entries.firstOrNull { it.value == productTypeValue } ?: ProductType.CONSUMABLE_IN_APP_PURCHASE

    /**
     * Compares micros rather than the derived float, so products built from the same micros stay
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Product &&
            sku == other.sku &&
            price == other.price &&
            microsPrice == other.microsPrice &&
            name == other.name &&
            currencyCode == other.currencyCode &&
            productTypeValue == other.productTypeValue
    }

    @Suppress("MagicNumber")
    override fun hashCode(): Int {
        var result = sku.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + microsPrice.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + productTypeValue
        return result
    }

    override fun toString(): String {
        return "Product(sku=$sku, name=$name, price=$price, priceValue=$priceValue, " +
            "currencyCode=$currencyCode, productType=$productType)"
    }

    /**
     * Fields are joined in this order: name, sku, price, currency, price in units, type value.
     */
    internal fun toBuilderString(): String {
        val separator = ";"
        // Used as a divisor with the same value as MICROS_IN_ONE, so the fifth field is the price
        // in whole units.
        val microsSeparator = 1_000_000f
        return name + separator +
            sku + separator +
            price + separator +
            currencyCode + separator +
            microsPrice / microsSeparator + separator +
            productTypeValue
    }

    private companion object {
        const val MICROS_IN_ONE = 1_000_000f
    }
}
