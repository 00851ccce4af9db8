/*
 * Names an event and carries optional raw JSON attributes, both defaulting to null.
 */
package com.beltatia.platform_unity.services.singular

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class SingularEventPayload(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("attributes")
    val attributes: JsonElement? = null
)
