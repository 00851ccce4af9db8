/*
 * Gson model with a nullable key and id, from "app_key" and "app_id".
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Mintegral(
    @SerializedName("app_key")
    val appKey: String?,
    @SerializedName("app_id")
    val appId: String?
)
