/*
 * Gson model holding one nullable key read from the "asset_key" field.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Ogury(
    @SerializedName("asset_key")
    val assetKey: String?
)
