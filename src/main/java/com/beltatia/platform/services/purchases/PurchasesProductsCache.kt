/*
 * Stores the product list as one delimited string in shared preferences and rebuilds it on read.
 * Products are joined with '|' after their text fields pass through ProductCacheCodec.escape.
 * Reading splits on '|' and then on ';', unescapes the text fields and silently drops any entry
 * that cannot be parsed.
 */
package com.beltatia.platform.services.purchases

import android.content.Context
import android.content.SharedPreferences
import com.beltatia.platform.api.purchases.Product
import java.math.BigDecimal

class PurchasesProductsCache(private val sharedPreferences: SharedPreferences) {

    /**
     * A missing key reads as an empty string, never null.
     */
    fun get(): String = sharedPreferences.getString(CACHED_PRODUCTS_KEY, "").orEmpty()

    /**
     * Blank pieces, such as those from an empty cache, are removed before parsing.
     */
    fun readProducts(): List<Product> {
        return ProductCacheCodec.split(get(), PRODUCT_SEPARATOR)
            .filter { it.isNotBlank() }
            .mapNotNull { parseProduct(it) }
    }

    /**
     * Replaces the whole cached list under one key; apply() writes to disk asynchronously.
     */
    fun save(products: List<Product>) {
        sharedPreferences
            .edit()
            .putString(
                CACHED_PRODUCTS_KEY,
                products.joinToString(PRODUCT_SEPARATOR.toString()) { it.escaped().toBuilderString() }
            )
            .apply()
    }

    /**
     * Only the text fields are escaped; microsPrice and productTypeValue are numbers and pass
     * through unchanged.
     */
    private fun Product.escaped(): Product = Product(
        sku = ProductCacheCodec.escape(sku),
        price = ProductCacheCodec.escape(price),
        microsPrice = microsPrice,
        name = ProductCacheCodec.escape(name),
        currencyCode = ProductCacheCodec.escape(currencyCode),
        productTypeValue = productTypeValue
    )

    companion object {

        private const val SHARED_PREFS_KEY = "com.dorrevo.billing"
        const val CACHED_PRODUCTS_KEY = "PURCHASES_CACHED_PRODUCTS"
        const val PRODUCT_SEPARATOR = '|'
        private const val FIELD_SEPARATOR = ';'
        private const val FIELD_COUNT = 6
        private const val MICROS_SCALE = 6

        fun create(context: Context) =
            context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE).let {
                PurchasesProductsCache(it)
            }

        private fun parseProduct(raw: String): Product? {
            val fields = ProductCacheCodec.split(raw, FIELD_SEPARATOR)
            // Entries with fewer than six fields are skipped; any fields after the sixth are
            // ignored.
            if (fields.size < FIELD_COUNT) return null

            // If either number fails to parse, the entry is dropped and the rest of the read
            // continues.
            val microsPrice = fields[4].toBigDecimalOrNull() ?: return null
            val productTypeValue = fields[5].toIntOrNull() ?: return null

            // Field 4 holds the price as a decimal; movePointRight(6) turns "1.99" into 1990000,
            // and toLong drops any digits after the sixth decimal place.
            return Product(
                sku = ProductCacheCodec.unescape(fields[1]),
                price = ProductCacheCodec.unescape(fields[2]),
                microsPrice = microsPrice.movePointRight(MICROS_SCALE).toLong(),
                name = ProductCacheCodec.unescape(fields[0]),
                currencyCode = ProductCacheCodec.unescape(fields[3]),
                productTypeValue = productTypeValue
            )
        }

        // Turns malformed numbers into null so that parseProduct can skip the entry.
        private fun String.toBigDecimalOrNull(): BigDecimal? = try {
            BigDecimal(this)
        } catch (e: NumberFormatException) {
            null
        }
    }
}
