/*
 * Pairs a waterfall outcome with its position and an optional provider and placement.
 */
package com.brirarix.libs.ads.core.domain.events

data class WaterfallRoutineResult(
    val result: WaterfallExecutionResult,
    val providerId: String?,
    val position: Int,
    val placementId: String?
)
