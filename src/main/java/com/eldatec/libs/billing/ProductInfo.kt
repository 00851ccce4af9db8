/*
 * Holds one product's catalog data, either given field by field or copied from a Play Billing
 * SkuDetails.
 */
package com.eldatec.libs.billing

import com.android.billingclient.api.SkuDetails

data class ProductInfo(
    val sku: String,
    val price: String,
    val microsPrice: Long,
    val name: String,
    val currencyCode: String,
) {
    constructor(skuDetails: SkuDetails) : this(
        sku = skuDetails.sku,
        price = skuDetails.price,
        microsPrice = skuDetails.priceAmountMicros,
        name = skuDetails.title,
        currencyCode = skuDetails.priceCurrencyCode
    )

    /**
     * Joins the fields with semicolons, for example "Gems;gems_100;$0.99;USD;990000".
     */
    fun toBuilderString() = "$name;$sku;$price;$currencyCode;$microsPrice"
}
