package com.beltatia.platform_unity.services.playerconsent

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.playerconsent.AdvertisingConsentError

/**
 * Fields are nullable because Gson leaves absent JSON keys null; toError never passes null onward.
 */
data class ErrorPayload(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?
) {
    /** Converts to an [AdvertisingConsentError], using empty strings for missing fields. */
    fun toError(): AdvertisingConsentError = AdvertisingConsentError(
        code.orEmpty(),
        message.orEmpty()
    )
}
