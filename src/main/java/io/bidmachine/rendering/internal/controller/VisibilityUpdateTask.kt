/*
 * Applies a boolean flag to a component on the UI thread, with Type choosing how target is cast.
 * For CLICK_PROCESSOR it stores active, calls activate or deactivate, and reports onActiveChanged
 * only when the flag actually changed. For VISIBILITY_CHANGER it sets the visibility of an
 * AdformAd and then locks it.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickProcessor
import io.bidmachine.rendering.internal.Task2
import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.rendering.utils.VisibilityChanger

internal class VisibilityUpdateTask(
    private val target: Any,
    private val visible: Boolean,
    private val type: Type
) : Task2 {

    enum class Type { CLICK_PROCESSOR, VISIBILITY_CHANGER }

    override fun onRun() {
        when (type) {
            Type.CLICK_PROCESSOR -> (target as ClickProcessor).run {
                // This is computed before active is overwritten. For example, with active true and
                // visible true it gives false, so activate still runs but onActiveChanged is
                // skipped.
                val updated = active != visible
                active = visible
                if (visible) activate() else deactivate()
                if (updated) {
                    onActiveChanged(visible)
                }
            }

            Type.VISIBILITY_CHANGER -> {
                val adForm = (target as VisibilityChanger) as AdformAd
                adForm.setVisibility(visible)
                // The lock is set after the value is applied, and nothing in this task clears it
                // again.
                adForm.visibilityLocked = true
            }
        }
    }
}
