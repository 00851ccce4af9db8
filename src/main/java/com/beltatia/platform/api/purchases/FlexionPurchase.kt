package com.beltatia.platform.api.purchases

/**
 * Flexion purchase
 *
 * @constructor
 * @param sku product id, SKU.
 * @param orderId order id. This is a unique order identifier for the transaction; it is also used as the original order id.
 * @param expirationEpochMillis returns the expiration time in millis
 * @param purchaseJson json string of the purchase
 * @param signature a signature of the purchase data
 * @param currencyCode ISO 4217 (ex. USD, EUR, RUB, JPY) of purchase
 * @param purchaseTimeEpochMillis time when the purchase was made
 * @param receiptType type of the receipt
 */
@Suppress("UNUSED")
class FlexionPurchase(
    sku: String,
    orderId: String,
    expirationEpochMillis: Long?,
    val purchaseJson: String,
    val signature: String,
    currencyCode: String,
    purchaseTimeEpochMillis: Long,
    receiptType: ReceiptType,
) : Purchase(
    sku = sku,
    orderId = orderId,
    expirationEpochMillis = expirationEpochMillis,
    storeType = StoreType.FLEXION,
    originalOrderId = orderId,
    currencyCode = currencyCode,
    purchaseTimeEpochMillis = purchaseTimeEpochMillis,
    receiptType = receiptType,
) {
    /**
     * Equal only when the base fields match and the other object is also a FlexionPurchase with
     * the same JSON and signature. A base Purchase with identical fields never compares equal.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other) &&
            other is FlexionPurchase &&
            purchaseJson == other.purchaseJson &&
            signature == other.signature
    }

    /**
     * Mixes in the same two extra fields that equals compares, so equal purchases always hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + purchaseJson.hashCode()
        result = 31 * result + signature.hashCode()
        return result
    }

    override fun toString(): String {
        return "FlexionPurchase(" +
            "sku=$sku, " +
            "orderId=$orderId, " +
            "expirationEpochMillis=$expirationEpochMillis, " +
            "storeType=$storeType, " +
            "originalOrderId=$originalOrderId, " +
            "purchaseJson=$purchaseJson, " +
            "signature=$signature, " +
            "currencyCode=$currencyCode, " +
            "purchaseTimeEpochMillis=$purchaseTimeEpochMillis, " +
            "receiptType=$receiptType)"
    }
}
