/*
 * Holds one purchase's receipt fields with device, advertising and player identifiers for Gson
 * serialization; every property is private, so only reflection-based serialization reads them.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.google.gson.annotations.SerializedName

/**
 * Only playerId is renamed, to player_id; the others serialize under their own names.
 */
data class ReceiptVerifierBody(
    private val developerPayload: String,
    private val itemType: String,
    private val orderId: String,
    private val originalJson: String,
    private val packageName: String,
    private val signature: String,
    private val sku: String,
    private val token: String,
    private val currencyCode: String,
    private val udid: String,
    private val fiu: String,
    private val adId: String?,
    private val deviceModel: String,
    private val payload: Map<String, String>?,
    @SerializedName("player_id")
    private val playerId: String?
)
