package com.beltatia.platform_unity.services.ageassurance

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
// Availability response payload sent over Unity bridge.
internal data class AvailabilityPayload(
    @SerializedName("isAvailable") val isAvailable: Boolean
)
