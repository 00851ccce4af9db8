/*
 * Extension that flattens a Product into one semicolon-separated string.
 */
package com.beltatia.platform_unity.services.purchases

import com.beltatia.platform.api.purchases.Product

fun Product.toBuilderString(): String = "$name;$sku;$price;$currencyCode;$priceValue;$productTypeValue"
