/*
 * Gson model holding one nullable key read from the "app_key" field.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Ironsource(
    @SerializedName("app_key")
    val appKey: String?
)
