/*
 * Gson maps the JSON key app_id to appId, which stays null when absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Vungle(
    @SerializedName("app_id") val appId: String?
)
