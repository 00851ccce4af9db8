/*
 * Gson model holding one nullable id read from the "publisher_id" field.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Smaato(
    @SerializedName("publisher_id")
    val publisherId: String?
)
