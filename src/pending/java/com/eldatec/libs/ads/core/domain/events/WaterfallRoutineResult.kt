/*
 * Outcome of a waterfall routine, with the provider, position and placement involved; the ids may
 * be null.
 */
package com.eldatec.libs.ads.core.domain.events

internal data class WaterfallRoutineResult(
    val result: WaterfallExecutionResult,
    val providerId: String?,
    val position: Int,
    val placementId: String?
)
