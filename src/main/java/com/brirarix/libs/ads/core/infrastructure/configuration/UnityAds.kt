/*
 * Gson fills appId from the JSON key app_id; a missing key leaves null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class UnityAds(
    @SerializedName("app_id") val appId: String?
)
