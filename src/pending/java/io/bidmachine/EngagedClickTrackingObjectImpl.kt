/*
 * Sends an engaged-click report to the ad callback under the engaged_click_context key. A report
 * that fails conversion is dropped without any callback.
 */
package io.bidmachine

import io.bidmachine.rendering.model.engagedclick.EngagedClickReport
import io.bidmachine.unified.UnifiedAdCallback

class EngagedClickTrackingObjectImpl(private val unifiedAdCallback: UnifiedAdCallback) {

    fun reportEngagedClick(
        engagedClickReport: EngagedClickReport,
    ) {
        val engagedClickContext = engagedClickReport.toContextValue() ?: return
        unifiedAdCallback.onEngagedClick(mapOf("engaged_click_context" to engagedClickContext))
    }
}
