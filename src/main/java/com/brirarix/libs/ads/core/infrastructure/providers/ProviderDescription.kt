/*
 * Holds one provider entry; Gson maps the JSON key short_id onto shortId.
 */
package com.brirarix.libs.ads.core.infrastructure.providers

import com.google.gson.annotations.SerializedName

data class ProviderDescription(
    val name: String,
    val classname: String,
    @SerializedName("short_id") val shortId: String
)
