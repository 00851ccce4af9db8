package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/** Legacy install identifiers with their timestamps and the build number; empty or 0 where unknown. */
data class LegacyAnalyticsIdentity(
    @SerializedName("savedFirstInstallId") val savedFirstInstallId: String = "",
    @SerializedName("savedFirstInstallTimestamp") val savedFirstInstallTimestamp: Long = 0,
    @SerializedName("legacyFirstInstallId") val legacyFirstInstallId: String = "",
    @SerializedName("legacyFirstInstallTimestamp") val legacyFirstInstallTimestamp: Long = 0,
    @SerializedName("legacyInstallId") val legacyInstallId: String = "",
    @SerializedName("legacyInstallTimestamp") val legacyInstallTimestamp: Long = 0,
    @SerializedName("buildNumber") val buildNumber: String = "",
)
