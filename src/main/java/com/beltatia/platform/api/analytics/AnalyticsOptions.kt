/*
 * Gathers analytics configuration: listeners fixed at construction, plus mutable global
 * parameters, an optional blocklist, an external manager, device-parameter extras and an app ID
 * override.
 */
package com.beltatia.platform.api.analytics

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.analytics.IAnalyticsManager

class AnalyticsOptions(
    val listeners: List<AnalyticsEventListener> = emptyList(),
) {
    var globalParameters: Map<String, String> = emptyMap()
    var blocklist: AnalyticsEventBlocklist? = null

    @PlatformBindingApi
    var externalManager: IAnalyticsManager? = null

    @PlatformBindingApi
    var deviceParametersExtraFields: Map<String, String> = emptyMap()

    var topazAppIdOverride: String? = null
}
