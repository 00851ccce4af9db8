/*
 * Gson model holding the "app_id" value, null when the JSON omits it.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Fyber(
        @SerializedName("app_id") val appId: String?
)
