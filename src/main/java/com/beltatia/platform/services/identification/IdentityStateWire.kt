/*
 * Gives the JSON shape of the persisted identity state, where the Gson key names fix the stored
 * field names independently of Kotlin property names.
 */
package com.beltatia.platform.services.identification

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.PlatformBindingApi

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from stored JSON keep these defaults; the nullable installs let the mapper spot incomplete data.
 */
@PlatformBindingApi
data class IdentityStateWire(
    @SerializedName("firstInstall") val firstInstall: InstallInfoWire? = null,
    @SerializedName("currentInstall") val currentInstall: InstallInfoWire? = null,
    @SerializedName("sessionCount") val sessionCount: Long = 0L,
    @SerializedName("lastSessionStartTimestamp") val lastSessionStartTimestamp: Long = 0L,
    @SerializedName("currentSessionStartTimestamp") val currentSessionStartTimestamp: Long = 0L,
    @SerializedName("player") val player: PlayerWire? = null,
    @SerializedName("deviceIdFromLegacyPlugin") val deviceIdFromLegacyPlugin: Boolean? = null
)
