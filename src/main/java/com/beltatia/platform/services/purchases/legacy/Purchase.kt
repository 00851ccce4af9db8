package com.beltatia.platform.services.purchases.legacy

import com.beltatia.platform.api.purchases.ReceiptType

/**
 * Represents an in-app billing purchase.
 *
 * @property[sku] purchase SKU, product id
 * @property[orderId] Purchase id order
 * @property[purchaseTime] time which the purchase happened
 * @property[receiptType] The type of the receipt.
 * @property[subsExpirationDate] Expiration date for subscriptions
 * @property[currencyCode] The ISO 4217 currency code for price. For example, if the price is
        specified in British pounds sterling, price_currency_code is "GBP".
 * @property[purchaseJson] raw purchase data
 * @property[signature] signature of the purchase data
 */
data class Purchase(val sku : String,
                    val orderId : String,
                    val currencyCode : String,
                    val purchaseTime : Long,
                    val receiptType : ReceiptType,
                    val subsExpirationDate : Long = 0L,
                    val purchaseJson : String="",
                    val signature : String=""
) {
}
