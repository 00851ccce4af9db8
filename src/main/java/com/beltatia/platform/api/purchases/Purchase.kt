/*
 * Holds one store purchase as an open value type whose equality, hash and text form cover all nine
 * properties, including the internal currency code, purchase time and receipt type. The secondary
 * constructor lets callers skip those internal fields, which it fills with fixed values.
 */
package com.beltatia.platform.api.purchases

open class Purchase(
    val sku: String,
    val orderId: String,
    val expirationEpochMillis: Long?,
    val storeType: StoreType,
    val originalOrderId: String,
    internal val currencyCode: String,
    internal val purchaseTimeEpochMillis: Long,
    internal val receiptType: ReceiptType,
    val isAlreadyOwned: Boolean = false // True if this is for an already owned entitlement
) {

    @JvmOverloads
    constructor(
        sku: String,
        orderId: String,
        expirationEpochMillis: Long? = null,
        storeType: StoreType = StoreType.NATIVE,
        originalOrderId: String = orderId,
        isAlreadyOwned: Boolean = false
    ) : this(
        sku,
        orderId,
        expirationEpochMillis,
        storeType,
        originalOrderId,
        "",
        0L,
        ReceiptType.PRODUCTION,
        isAlreadyOwned
    )

    // Equal only to instances of the exact same runtime class.
    override fun equals(other: Any?): Boolean {
        // Comparing javaClass, not just using the is check, keeps equals symmetric once subclasses
        // exist: a Purchase never equals a subclass instance that holds the same fields.
        if (other is Purchase && other.javaClass == javaClass) {
            if (sku == other.sku && orderId == other.orderId &&
                expirationEpochMillis == other.expirationEpochMillis &&
                storeType == other.storeType && originalOrderId == other.originalOrderId &&
                currencyCode == other.currencyCode &&
                purchaseTimeEpochMillis == other.purchaseTimeEpochMillis &&
                receiptType == other.receiptType && isAlreadyOwned == other.isAlreadyOwned
            ) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Mixes the same nine properties that equals compares, with the usual 31 multiplier, so
        // equal purchases always hash alike; a null expiration adds 0.
        var result = sku.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + (expirationEpochMillis?.hashCode() ?: 0)
        result = 31 * result + storeType.hashCode()
        result = 31 * result + originalOrderId.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + purchaseTimeEpochMillis.hashCode()
        result = 31 * result + receiptType.hashCode()
        result = 31 * result + isAlreadyOwned.hashCode()
        return result
    }

    override fun toString(): String {
        return "Purchase(sku=$sku, orderId=$orderId, expirationEpochMillis=$expirationEpochMillis, " +
            "storeType=$storeType, originalOrderId=$originalOrderId, currencyCode=$currencyCode, " +
            "purchaseTimeEpochMillis=$purchaseTimeEpochMillis, receiptType=$receiptType, " +
            "isAlreadyOwned=$isAlreadyOwned)"
    }
}
