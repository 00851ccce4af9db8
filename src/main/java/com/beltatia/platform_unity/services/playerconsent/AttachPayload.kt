/*
 * Gson data holder for the boolean under the advertisingConsentEnabled JSON key.
 */
package com.beltatia.platform_unity.services.playerconsent

import com.google.gson.annotations.SerializedName

data class AttachPayload(
    @SerializedName("advertisingConsentEnabled") val advertisingConsentEnabled: Boolean
)
