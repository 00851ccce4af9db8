package com.beltatia.platform_unity.services.ageassurance

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.ageassurance.AgeSignals

@Keep
// Age signals response payload sent over Unity bridge.
internal data class AgeSignalsPayload(
    @SerializedName("ageLower") val ageLower: Int,
    @SerializedName("ageUpper") val ageUpper: Int,
    // -1 for unknown, 0 for verified, 1 for supervised, 2 for declared
    @SerializedName("verificationStatus") val verificationStatus: Int
) {
    companion object {
        /**
         * The age bounds pass through unchanged. The status goes through wireValue, so UNKNOWN
         * arrives as -1.
         */
        fun from(signals: AgeSignals): AgeSignalsPayload {
            return AgeSignalsPayload(
                ageLower = signals.ageLower,
                ageUpper = signals.ageUpper,
                verificationStatus= wireValue(signals.verificationStatus),
            )
        }
    }
}
