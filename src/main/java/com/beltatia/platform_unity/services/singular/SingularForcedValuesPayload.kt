/*
 * Holds optional campaign, source and creative strings, and any key missing from the JSON leaves
 * its field null.
 */
package com.beltatia.platform_unity.services.singular

import com.google.gson.annotations.SerializedName

data class SingularForcedValuesPayload(
    @SerializedName("campaign")
    val campaign: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("creative")
    val creative: String? = null
)
