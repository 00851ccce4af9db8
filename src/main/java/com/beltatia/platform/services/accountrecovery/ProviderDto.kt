/*
 * Gson-mapped record of a provider's name and user id, under JSON keys providerName and
 * providerUserId; both are nullable and default to null.
 */
package com.beltatia.platform.services.accountrecovery

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

internal data class ProviderDto(
    @JsonAdapter(NewtonsoftStringAdapter::class)
    @SerializedName("providerName")
    val providerName: String? = null,

    @JsonAdapter(NewtonsoftStringAdapter::class)
    @SerializedName("providerUserId")
    val providerUserId: String? = null
)
