/*
 * Gson-mapped Inmobi settings; each field is null when its JSON key is missing from the payload.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Inmobi(
        @SerializedName("account_id")
        val accountId: String?,
        @SerializedName("interstitial_placement_id")
        val interstitialPlacementId: String?
)
