/*
 * Converts Google Play Billing purchases into GooglePurchase objects, and converts those objects
 * to and from a compact JSON string. mapToDomain and mapFromString both go through createPurchase,
 * which reads order, package, time, state, payload, acknowledgement and token fields from the
 * purchase's originalJson. mapToString writes only originalJson, signature and itemType, which is
 * enough for mapFromString to read the string back.
 */
package com.beltatia.platform.services.purchases.legacy.google

import com.android.billingclient.api.Purchase
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.google.GooglePurchase
import org.json.JSONException
import org.json.JSONObject

object PurchaseMapper {

    /**
     * Keys of the JSON string shared by mapToString and mapFromString; the currency key is only
     * read here, never written.
     */
    private const val STRINGFIED_CORRENCY_CODE = "currencyCode"
    private const val STRINGFIED_ITEM_TYPE = "itemType"
    private const val STRINGFIED_ORIGINAL_JSON = "originalJson"
    private const val STRINGFIED_SIGNATURE = "signature"

    private fun createPurchase(
        signature: String,
        originalJson: String,
        currencyCode: String,
        itemType: String,
        gameProductId: String? = null,
        originalPurchase: Purchase? = null,
    ): GooglePurchase? {
        try {
            // Throws JSONException when originalJson is not a JSON object, and the catch below
            // turns that into null; fields missing from a valid object take the opt* defaults
            // instead.
            val purchase = JSONObject(originalJson)
            val orderId = purchase.optString("orderId") ?: ""
            val packageName = purchase.optString("packageName")
            // Uses the first product id of the live Purchase, which exists only when called from
            // mapToDomain; purchases restored from a string fall back to the JSON productId.
            val sku = (originalPurchase?.products?.firstOrNull() ?: purchase.optString("productId"))
            val purchaseTime = purchase.optLong("purchaseTime")
            val purchaseState = purchase.optInt("purchaseState")
            val developerPayload = purchase.optString("developerPayload")
            val isAcknowledged = purchase.optBoolean("acknowledged")
            // Reads the token key first, with purchaseToken's value as the default, so JSON
            // carrying either key yields a token.
            val purchaseToken: String = purchase.optString("token", purchase.optString("purchaseToken"))

            return GooglePurchase(
                signature = signature,
                currencyCode = currencyCode,
                itemType = itemType,
                orderId = orderId,
                packageName = packageName,
                sku = sku,
                purchaseTime = purchaseTime,
                purchaseState = purchaseState,
                developerPayload = developerPayload,
                isAcknowledged = isAcknowledged,
                token = purchaseToken,
                originalJson = originalJson,
                gameProductId = gameProductId
            )
        } catch (e: JSONException) {
            return null
        }
    }

    private fun getOriginalTransactionId(id: String): String {
        return id.split("..")[0]
    }

    fun mapFromString(stringfiedPurchase: String): GooglePurchase? {
        return try {
            val parsedStringfiedPurchase = JSONObject(stringfiedPurchase)
            // getString throws on a missing key, so itemType, originalJson and signature are
            // required while the currency code is optional; the "{}" fallback of mapToString
            // therefore maps back to null.
            val itemType = parsedStringfiedPurchase.getString(PurchaseMapper.STRINGFIED_ITEM_TYPE)
            val originalJson = parsedStringfiedPurchase.getString(PurchaseMapper.STRINGFIED_ORIGINAL_JSON)
            val signature = parsedStringfiedPurchase.getString(PurchaseMapper.STRINGFIED_SIGNATURE)
            val currencyCode = parsedStringfiedPurchase.optString(PurchaseMapper.STRINGFIED_CORRENCY_CODE)

            PurchaseMapper.createPurchase(
                signature,
                originalJson,
                currencyCode,
                itemType,
            )
        } catch (exception: Exception) {
            // Any exception, including a failure inside createPurchase's caller path, is logged
            // and turned into a null result.
            Logger.log("WLSStoreKit", exception.toString())
            null
        }
    }

    fun mapToDomain(
        purchase: Purchase,
        currencyCode: String,
        itemType: String,
        gameProductId: String? = null,
    ): GooglePurchase? {
        val signature = purchase.signature
        val originalJson = purchase.originalJson

        // Passes the Purchase itself so createPurchase can take the sku from its product list.
        return PurchaseMapper.createPurchase(signature, originalJson, currencyCode, itemType, gameProductId, purchase)
    }

    fun mapToString(purchase: GooglePurchase): String {
        return try {
            val stringfiedPurchase = JSONObject()

            // On a fresh object each key is added once, so accumulate stores plain values rather
            // than arrays.
            stringfiedPurchase.accumulate(PurchaseMapper.STRINGFIED_ORIGINAL_JSON, purchase.originalJson)
            stringfiedPurchase.accumulate(PurchaseMapper.STRINGFIED_SIGNATURE, purchase.signature)
            stringfiedPurchase.accumulate(PurchaseMapper.STRINGFIED_ITEM_TYPE, purchase.itemType)

            stringfiedPurchase.toString()
        } catch (exception: JSONException) {
            Logger.log("WLSStoreKit", exception.toString())
            "{}"
        }
    }
}
