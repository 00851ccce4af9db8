/*
 * Gson body for a checkout request, mapping camelCase properties to snake_case JSON keys.
 */
package com.beltatia.platform.services.purchases.external

import com.google.gson.annotations.SerializedName

/**
 * transactionId and customDescription default to null; Gson omits null fields unless
 * serializeNulls is enabled, so these keys may be absent from the JSON.
 */
internal data class CheckoutRequest(
    @SerializedName("player_id") val playerId: String,
    @SerializedName("bundle_id") val bundleId: String,
    @SerializedName("tenant_id") val tenantId: String,
    @SerializedName("sku") val sku: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("custom_metadata") val customMetadata: Map<String, String>,
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("custom_description") val customDescription: String? = null,
)
