/*
 * Gson fills these from JSON keys app_id and app_name; missing keys stay null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Tiktok(
    @SerializedName("app_id") val appId: String?,
    @SerializedName("app_name") val appName: String?
)
