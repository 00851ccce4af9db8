/*
 * Holds one Google Play purchase, with fixed receipt fields from the store plus mutable fields
 * with defaults, such as the validation retry count, expiry, account and receipt type. Equality
 * and hashing depend only on orderId, sku and purchaseTime.
 */
package com.beltatia.platform.services.purchases.google

import com.beltatia.platform.api.purchases.ReceiptType

data class GooglePurchase(
    val signature: String,
    val itemType: String,
    val currencyCode: String,
    val orderId: String,
    val packageName: String,
    val sku: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val developerPayload: String,
    val isAcknowledged: Boolean,
    val token: String,
    val originalJson: String,
    var validationRetryCount: Int = 0,
    var subscriptionExpireTime: Long = 0L,
    var isFreeTrial: Boolean = false,
    var account: String = "",
    var isUpgraded: Boolean = false,
    var cancellationDateTime: Long = 0L,
    var receiptType: ReceiptType = ReceiptType.PRODUCTION,
    var gameProductId: String? = null,
) {
    /**
     * Joins order id and token, e.g. "o1" and "t1" give "o1/t1".
     */
    val id: String
        get() = "$orderId/$token"

    /**
     * Only the exact item type "subs" counts as a subscription.
     */
    val isSubscription: Boolean
        get() = itemType == "subs"

    companion object {
        /**
         * Values that purchaseState is compared against.
         */
        const val PURCHASED = 0
        const val CANCELED = 1
        const val REFUNDED = 2
        const val PENDING = 4
    }

    override fun equals(other: Any?): Boolean = other != null && hashCode() == other.hashCode()

    /**
     * The three fields are joined without a separator, e.g. "o1", "gem" and 5 hash the string
     * "o1gem5"; the mutable fields do not affect the hash, so changing them keeps it stable.
     */
    override fun hashCode(): Int = (orderId + sku + purchaseTime).hashCode()
}
