/*
 * Runs one action picked by case number: 0 emits a touch interaction, 1 marks the page viewable,
 * and any other number marks it not viewable.
 */
package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.ui.fullscreen.model.UserInteractionType

internal class MraidControllerImplExternalSyntheticLambda0(
    private val controller: MraidControllerImpl,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> controller.emitEvent(MraidControllerEvent.UserInteraction(UserInteractionType.Touch.INSTANCE))
            1 -> controller.mraidBridge.sendJs("mraidbridge.setIsViewable(true)")
            else -> controller.mraidBridge.sendJs("mraidbridge.setIsViewable(false)")
        }
    }
}
