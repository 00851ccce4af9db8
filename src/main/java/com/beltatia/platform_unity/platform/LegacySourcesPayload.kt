package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/**
 * Legacy source data for the platform migration: the migration flag, the legacy analytics
 * identity and the legacy device id.
 */
data class LegacySourcesPayload(
    @SerializedName("hasMigrated") val hasMigrated: Boolean,
    @SerializedName("analyticsIdentity") val analyticsIdentity: LegacyAnalyticsIdentity? = null,
    @SerializedName("legacyDeviceId") val legacyDeviceId: String? = null,
)
