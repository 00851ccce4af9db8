/*
 * Holds a purchase's fields as plain values, together with the billing library Purchase it may
 * have come from, plus mutable fields such as retry count, expiry, trial, account, upgrade,
 * cancellation, receipt type and product id that can be set after creation. Identity comes only
 * from orderId, sku and purchaseTime through hashCode, and equality compares those hashes, so two
 * instances that differ in any other field still match. The id property instead joins order id and
 * token. Companion constants give numeric codes for purchaseState.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.Purchase
import com.beltatia.platform.services.purchases.ReceiptType

data class PurchaseCompat(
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
    var validationRetryCount: Int,
    var subscriptionExpireTime: Long = 0,
    var isFreeTrial: Boolean = false,
    var account: String = "",
    var isUpgraded: Boolean = false,
    var cancellationDateTime: Long = 0,
    var receiptType: ReceiptType = ReceiptType.PRODUCTION,
    var gameProductId: String? = null,
    private val originalPurchase: Purchase?
) {

    /**
     * "subs" is the billing library's subscription product type string; any other itemType, such
     * as "inapp", gives false.
     */
    val isSubscription: Boolean
        get() = itemType == "subs"

    val id: String
        get() {
            // For orderId "GPA.1" and token "abc" this yields "GPA.1/abc"; unlike equality it uses
            // the token and leaves out the sku.
            return "$orderId/$token"
        }

    // Purchases are considered equal when order id, sku and purchase time match.
    override fun equals(other: Any?): Boolean {
        return other != null && hashCode() == other.hashCode()
    }

    override fun hashCode(): Int {
        // For orderId "A1", sku "gems" and purchaseTime 1000 the hashed string is "A1gems1000";
        // the mutable fields are left out, so the hash does not shift when they are updated after
        // the object is put into a hash-based collection.
        return (orderId + sku + purchaseTime).hashCode()
    }

    /**
     * Lists every constructor field in declaration order, including the private originalPurchase
     * through its own toString.
     */
    override fun toString(): String {
        return "PurchaseCompat(" +
                "signature=$signature, " +
                "itemType=$itemType, " +
                "currencyCode=$currencyCode, " +
                "orderId=$orderId, " +
                "packageName=$packageName, " +
                "sku=$sku, " +
                "purchaseTime=$purchaseTime, " +
                "purchaseState=$purchaseState, " +
                "developerPayload=$developerPayload, " +
                "isAcknowledged=$isAcknowledged, " +
                "token=$token, " +
                "originalJson=$originalJson, " +
                "validationRetryCount=$validationRetryCount, " +
                "subscriptionExpireTime=$subscriptionExpireTime, " +
                "isFreeTrial=$isFreeTrial, " +
                "account=$account, " +
                "isUpgraded=$isUpgraded, " +
                "cancellationDateTime=$cancellationDateTime, " +
                "receiptType=$receiptType, " +
                "gameProductId=$gameProductId, " +
                "originalPurchase=$originalPurchase" +
                ")"
    }

    companion object {
        /**
         * Numeric codes that this class defines for comparison with purchaseState.
         */
        const val PURCHASED = 0
        const val CANCELED = 1
        const val REFUNDED = 2
        const val PENDING = 4
    }
}
