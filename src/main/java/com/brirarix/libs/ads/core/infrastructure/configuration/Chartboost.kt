/*
 * Gson-mapped settings with an app id and a signature, both nullable strings.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Chartboost(
        @SerializedName("app_id") val appId: String?,
        @SerializedName("signature") val signature: String?
)
