package com.beltatia.platform.services.purchases

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Manages persistent local storage of custom purchase payloads, keyed by
 * order id or SKU.
 */
class LocalPayloadManager(
    private val sharedPreferences: SharedPreferences,
    private val payloadBuilder: PayloadBuilder,
    private val gson: Gson
) {
    companion object{
        const val SHARED_CUSTOM_PAYLOAD_PREFIX = "PURCHASES_CUSTOM_PAYLOAD"
    }

    /**
     * Stores the merged SKU payload under the order id. An existing
     * order-id-keyed payload is kept, and nothing is stored when the merged
     * payload is empty.
     */
    fun savePayloadByTransactionId(orderId: String?, sku: String) {
        if (orderId.isNullOrEmpty()) return

        // Keys are the prefix, a colon, then the order id or SKU, e.g.
        // PURCHASES_CUSTOM_PAYLOAD:abc.
        val txKey = "$SHARED_CUSTOM_PAYLOAD_PREFIX:$orderId"

        // The first write wins, so an order keeps the payload captured when it was first saved
        // even if the SKU payload changes later.
        if (sharedPreferences.contains(txKey)) return

        // Null order id makes the merge read only the SKU-keyed payload plus the builder's current
        // values.
        val payloadMap = getMergedPayload(null, sku)
        if (payloadMap.isEmpty()) return

        val payloadString = gson.toJson(payloadMap)
        sharedPreferences.edit().putString(txKey, payloadString).apply()
    }

    /**
     * Stores a payload associated with a SKU.
     */
    fun savePayloadBySku(sku: String) {
        if (sku.isEmpty()) return

        val skuKey = "$SHARED_CUSTOM_PAYLOAD_PREFIX:$sku"
        // A null builder result leaves any earlier SKU payload in place rather than clearing it.
        val payloadMap = payloadBuilder.onPayloadRequested(sku) ?: return

        val payloadString = gson.toJson(payloadMap)
        sharedPreferences.edit().putString(skuKey, payloadString).apply()
    }

    /**
     * Retrieves the payload associated with a specific order or SKU.
     * Priority is given to the order ID key.
     */
    fun getPayload(orderId: String?, sku: String): String? {
        if (!orderId.isNullOrEmpty()) {
            val txKey = "$SHARED_CUSTOM_PAYLOAD_PREFIX:$orderId"
            sharedPreferences.getString(txKey, null)?.let { return it }
        }
        if (sku.isNotEmpty()) {
            val skuKey = "$SHARED_CUSTOM_PAYLOAD_PREFIX:$sku"
            sharedPreferences.getString(skuKey, null)?.let { return it }
        }
        return null
    }

    /**
     * Retrieves and merges the persisted payload with the current dynamic payload.
     * Dynamic payload overrides saved values in case of key collision.
     */
    fun getMergedPayload(orderId: String?, sku: String): Map<String, String> {
        val mergedMap = mutableMapOf<String, String>()
        // TypeToken keeps the generic Map<String, String> type, which Gson needs to parse the JSON
        // object.
        val type = object : TypeToken<Map<String, String>>() {}.type

        // 1. Try to load saved payload (order ID takes precedence over SKU)
        try {
            val payloadString = getPayload(orderId, sku)
            if (payloadString != null) {
                // A stored JSON null parses to null and is skipped.
                val savedPayload: Map<String, String>? = gson.fromJson(payloadString, type)
                savedPayload?.let { mergedMap.putAll(it) }
            }
        } catch (e: Exception) {
            // An unreadable saved payload is ignored.
        }

        // 2. Load current dynamic payload (overrides saved if keys collide)
        val dynamicMap = payloadBuilder.onPayloadRequested(sku)
        dynamicMap?.let { mergedMap.putAll(it) }

        return mergedMap
    }

    /**
     * Deletes all payload entries associated with an order ID and SKU.
     */
    fun deletePayload(orderId: String?, sku: String?) {
        // A null or empty key is skipped while the other is still removed.
        if (!orderId.isNullOrEmpty()) {
            val txKey = "$SHARED_CUSTOM_PAYLOAD_PREFIX:$orderId"
            sharedPreferences.edit().remove(txKey).apply()
        }
        if (!sku.isNullOrEmpty()) {
            val skuKey = "$SHARED_CUSTOM_PAYLOAD_PREFIX:$sku"
            sharedPreferences.edit().remove(skuKey).apply()
        }
    }
}
