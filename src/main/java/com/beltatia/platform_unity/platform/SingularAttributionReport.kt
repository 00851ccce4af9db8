package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

/**
 * Wire report from the Singular attribution migration.
 *
 * @property adopted whether a Singular identity was migrated.
 * @property storedAttribution the wire `storedAttribution` name.
 * @property failed whether migration of the Singular source failed.
 */
data class SingularAttributionReport(
	@SerializedName("adopted") val adopted: Boolean = false,
	@SerializedName("storedAttribution") val storedAttribution: String = "",
	@SerializedName("failed") val failed: Boolean = false,
)
