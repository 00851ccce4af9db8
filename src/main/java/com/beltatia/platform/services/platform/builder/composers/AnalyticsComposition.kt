package com.beltatia.platform.services.platform.builder.composers

import com.beltatia.platform.services.analytics.AnalyticsInternal
import com.beltatia.platform.services.analytics.IAnalyticsManager

/**
 * The composed Analytics pair: the service and the engine.
 */
data class AnalyticsComposition(
    val service: AnalyticsInternal,
    val engine: IAnalyticsManager,
)
