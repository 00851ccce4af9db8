package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/**
 * The outcome of the Unity player-consent migration, serialized to JSON.
 */
data class PlayerConsentStatusReport(
    @SerializedName("adopted") val adopted: Boolean = false,
    @SerializedName("hasStoredValue") val hasStoredValue: Boolean = false,
    @SerializedName("storedStatus") val storedStatus: Int = 0,
    @SerializedName("failed") val failed: Boolean = false,
)
