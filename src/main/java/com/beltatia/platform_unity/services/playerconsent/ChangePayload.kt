/*
 * Gson data holder mapping the statusChanged flag and integer status JSON fields.
 */
package com.beltatia.platform_unity.services.playerconsent

import com.google.gson.annotations.SerializedName

data class ChangePayload(
    @SerializedName("statusChanged") val statusChanged: Boolean,
    @SerializedName("status") val status: Int
)
