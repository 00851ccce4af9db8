package com.beltatia.platform.services.purchases.legacy

/**
 * This class describes a product.
 *
 * @property[sku] Product SKU
 * @property[price] Product price (formatted) with currency symbol, for displaying to the user.
 * @property[microsPrice] Product price in micro-units (base currency unit * 10^-6), suitable for arithmetic.
 *<br/> (for instance: 1 USD -> 1.000.000; 0,2 EUR -> 200.000).
 * microsPrice = 1000000 * price
 * @property[name] name of the product
 * @property[currencyCode] Product currency code (in ISO 4217 format).
 * (for instance: US dollars is "USD", Brasilian Reais is "BRL").
 */

data class ProductInfo (val sku : String, val price: String, val microsPrice : Long, val name : String, val currencyCode: String){

    /**
     * Return the product info data in a string with specific format
     * @return String convenient with the following format: "name;sku;price;currencyCode;microsPriceInMoney"
     */
    fun toBuilderString() : String{
        // The divisor is a Float, so the last field is a decimal amount: 200000 micros gives 0.2
        // and 1990000 gives 1.99. A Float holds about seven significant digits.
        return "$name;$sku;$price;$currencyCode;${(microsPrice/1000000f)}"
    }
}
