package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.model.UserInteractionType

internal class MraidControllerImplExternalSyntheticLambda1(
    private val controller: MraidControllerImpl,
    private val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // 0 expects a ClickPosition and stores it with the current time, and any other value
        // expects a Double swipe duration in seconds. A wrong type throws ClassCastException.
        when (classId) {
            0 -> {
                val position = value as ClickPosition
                controller.lastUserClickDate = System.currentTimeMillis()
                controller.lastUserClickPosition = position
            }
            else -> {
                val durationSeconds = value as Double
                controller.emitEvent(MraidControllerEvent.UserInteraction(UserInteractionType.Swipe(durationSeconds)))
            }
        }
    }
}
