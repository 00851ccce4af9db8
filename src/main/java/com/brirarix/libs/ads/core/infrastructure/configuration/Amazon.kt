/*
 * Gson-mapped settings with an app id and nested slot ids per ad format.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Amazon(
        @SerializedName("app_id") val appId: String?,
        @SerializedName("slots") val slots: AmazonSlotsDTO?
)
