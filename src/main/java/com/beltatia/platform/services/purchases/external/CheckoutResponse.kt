/*
 * Gson model of a checkout reply; url and transactionId stay null when their keys are absent.
 */
package com.beltatia.platform.services.purchases.external

import com.google.gson.annotations.SerializedName

internal data class CheckoutResponse(
    @SerializedName("url") val url: String? = null,
    @SerializedName("transaction_id") val transactionId: String? = null,
)
