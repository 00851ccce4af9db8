/*
 * Holds a token-exchange reply parsed by Gson. Both token strings are read through
 * NewtonsoftStringAdapter, while metadata stays a raw JsonObject, and any field absent from the
 * JSON defaults to null.
 */
package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.accountrecovery.NewtonsoftStringAdapter

data class ExchangeTokenResponse(
    @JsonAdapter(NewtonsoftStringAdapter::class)
    @SerializedName("token")
    val token: String? = null,
    @JsonAdapter(NewtonsoftStringAdapter::class)
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("metadata")
    val metadata: JsonObject? = null
)
