/*
 * Models a verifier reply decoded by Gson, mapping snake_case keys onto differently named
 * properties.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys keep them; receiptType is -1 when missing but null
 * when sent as null.
 */
data class ReceiptVerifierResponse(
    val timestamp: String? = null,
    val signature: String? = null,
    @SerializedName("sub_expiration_ts")
    val subscriptionExpireTimestampSec: Long = 0L,
    @SerializedName("is_free_trial")
    val isFreeTrial: Boolean = false,
    val account: String = "",
    @SerializedName("is_upgraded")
    val isUpgraded: Boolean = false,
    @SerializedName("cancellation_date_time")
    val cancellationDateTime: Long = 0L,
    @SerializedName("purchase_type")
    val receiptType: Int? = -1,
)
