package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/**
 * Result of the "don't ask again" migration. All fields have defaults.
 */
public data class DontAskAgainReport(
    @SerializedName("hasStoredValue") val hasStoredValue: Boolean = false,
    @SerializedName("storedDontAskAgain") val storedDontAskAgain: Int = 0,
    @SerializedName("failed") val failed: Boolean = false,
)
