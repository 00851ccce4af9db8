/*
 * Flattens a Purchase into a Gson-serializable record for the bridge with no nullable fields, so
 * absent data becomes fixed values: a missing expiration becomes 0 and non-Flexion purchases carry
 * empty purchaseJson and signature.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.purchases.FlexionPurchase
import com.beltatia.platform.api.purchases.Purchase

/**
 * Snapshot of an entitlement as it is sent over the bridge.
 * Flexion purchases additionally carry the raw purchase JSON and signature.
 */
internal data class PurchasePayload(
    @SerializedName("sku")
    val sku: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("originalOrderId")
    val originalOrderId: String,
    @SerializedName("expirationDateMillis")
    val expirationDateMillis: Long,
    @SerializedName("storeType")
    val storeType: String,
    @SerializedName("purchaseJson")
    val purchaseJson: String,
    @SerializedName("signature")
    val signature: String
) {
    companion object {
        /**
         * For example, a Stripe purchase with no expiration yields expirationDateMillis 0,
         * storeType "Stripe" from StoreTypeWire, and empty purchaseJson and signature.
         */
        fun from(purchase: Purchase): PurchasePayload {
            // The as? cast gives null for any other purchase type, so orEmpty below turns both
            // Flexion-only fields into empty strings.
            val flexion = purchase as? FlexionPurchase
            return PurchasePayload(
                sku = purchase.sku,
                orderId = purchase.orderId,
                originalOrderId = purchase.originalOrderId,
                expirationDateMillis = purchase.expirationEpochMillis ?: 0L,
                storeType = StoreTypeWire.encode(purchase.storeType),
                purchaseJson = flexion?.purchaseJson.orEmpty(),
                signature = flexion?.signature.orEmpty()
            )
        }
    }
}
