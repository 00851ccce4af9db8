/*
 * Records one completed purchase; the expiration, JSON and signature default to 0 or empty when
 * not supplied.
 */
package com.beltatia.platform.services.purchases

data class Purchase(
    val sku: String,
    val orderId: String,
    val currencyCode: String,
    val purchaseTime: Long,
    val receiptType: ReceiptType,
    val subsExpirationDate: Long = 0L,
    val purchaseJson: String = "",
    val signature: String = ""
)
