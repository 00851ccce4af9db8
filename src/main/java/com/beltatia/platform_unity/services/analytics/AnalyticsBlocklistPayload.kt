package com.beltatia.platform_unity.services.analytics

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.analytics.AnalyticsEventBlocklist

/**
 * Unity-facing form of [com.beltatia.platform.api.analytics.AnalyticsEventBlocklist].
 *
 * @property blockedEventIds Event ids to block.
 */
class AnalyticsBlocklistPayload(
    @SerializedName("blockedEventIds") val blockedEventIds: List<String>? = null,
) {
    /** Converts this payload into an [AnalyticsEventBlocklist], skipping null ids. */
    fun toBlocklist(): AnalyticsEventBlocklist = AnalyticsEventBlocklist(
        (blockedEventIds ?: emptyList()).filterNotNull(),
    )
}
