/*
 * Describes a string key and value plus an overrideExisting flag, all nullable, so an omitted flag
 * stays null rather than false.
 */
package com.beltatia.platform_unity.services.singular

import com.google.gson.annotations.SerializedName

data class SingularGlobalPropertyPayload(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("overrideExisting")
    val overrideExisting: Boolean? = null
)
