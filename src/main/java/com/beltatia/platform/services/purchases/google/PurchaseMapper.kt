/*
 * Builds GooglePurchase values from Play Billing purchase receipts and converts them to and from a
 * compact JSON string. Both mapToDomain (from a live Purchase) and mapFromString (from a stored
 * string) end in createPurchase, which parses the receipt's original JSON. mapToString stores only
 * the receipt, signature and item type, so a value read back by mapFromString has no gameProductId
 * and takes its currency code from optString's default.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.Purchase
import com.eldatec.libs.core.Logger
import org.json.JSONException
import org.json.JSONObject

internal object PurchaseMapper {
    private const val STRINGFIED_ORIGINAL_JSON = "originalJson"
    private const val STRINGFIED_SIGNATURE = "signature"
    private const val STRINGFIED_ITEM_TYPE = "itemType"
    private const val STRINGFIED_CORRENCY_CODE = "currencyCode"

    /**
     * Returns null, not an exception, when originalJson is not a valid JSON object; receipt fields
     * that are absent take the opt* defaults (empty string, 0 or false).
     */
    private fun createPurchase(
        signature: String,
        originalJson: String,
        currencyCode: String,
        itemType: String,
        gameProductId: String? = null,
        originalPurchase: Purchase? = null,
    ): GooglePurchase? {
        val json = try {
            JSONObject(originalJson)
        } catch (ex: JSONException) {
            return null
        }

        val orderId = json.optString("orderId") ?: ""
        val packageName = json.optString("packageName")
        // The live Purchase's first product id takes precedence; the receipt's "productId" field
        // is used only when there is no Purchase (the mapFromString path) or it has no products.
        val productId: String = originalPurchase?.products?.firstOrNull() ?: json.optString("productId")
        val purchaseTime = json.optLong("purchaseTime")
        val purchaseState = json.optInt("purchaseState")
        val developerPayload = json.optString("developerPayload")
        val isAcknowledged = json.optBoolean("acknowledged")
        // Reads the "token" key and falls back to "purchaseToken" when "token" is absent.
        val purchaseToken = json.optString("token", json.optString("purchaseToken"))

        return GooglePurchase(
            originalJson = originalJson,
            signature = signature,
            itemType = itemType,
            currencyCode = currencyCode,
            orderId = orderId,
            packageName = packageName,
            sku = productId,
            purchaseTime = purchaseTime,
            purchaseState = purchaseState,
            developerPayload = developerPayload,
            isAcknowledged = isAcknowledged,
            token = purchaseToken,
            gameProductId = gameProductId)
    }

    // Returns the part of the id before the first ".." separator
    @Suppress("unused")
    private fun getOriginalTransactionId(id: String): String {
        return id.split("..")[0]
    }

    /**
     * getString throws when itemType, originalJson or signature is missing; that exception, like
     * any other here, is logged and turned into a null result.
     */
    fun mapFromString(stringfiedPurchase: String): GooglePurchase? {
        try {
            val json = JSONObject(stringfiedPurchase)
            val itemType: String = json.getString(STRINGFIED_ITEM_TYPE)
            val originalJson: String = json.getString(STRINGFIED_ORIGINAL_JSON)
            val signature: String = json.getString(STRINGFIED_SIGNATURE)
            val currencyCode = json.optString(STRINGFIED_CORRENCY_CODE)

            return createPurchase(signature!!, originalJson!!, currencyCode!!, itemType!!)
        } catch (ex: Exception) {
            Logger.log("WLSStoreKit", ex.toString())
            return null
        }
    }

    /**
     * Returns null when the purchase's original JSON cannot be parsed.
     */
    fun mapToDomain(purchase: Purchase, currencyCode: String, itemType: String, gameProductId: String? = null): GooglePurchase? {
        val signature = purchase.signature
        val originalJson = purchase.originalJson

        return createPurchase(signature, originalJson, currencyCode, itemType, gameProductId, purchase)
    }


    /**
     * Returns "{}" if building the JSON fails.
     */
    fun mapToString(purchase: GooglePurchase): String {
        return try {
            val json = JSONObject()
            json.accumulate(STRINGFIED_ORIGINAL_JSON, purchase.originalJson)
            json.accumulate(STRINGFIED_SIGNATURE, purchase.signature)
            json.accumulate(STRINGFIED_ITEM_TYPE, purchase.itemType)
            json.toString()
        } catch (e: JSONException) {
            Logger.log( "WLSStoreKit", e.toString())
            "{}"
        }
    }
}
