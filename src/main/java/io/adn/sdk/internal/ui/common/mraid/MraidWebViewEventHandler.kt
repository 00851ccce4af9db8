/*
 * Turns one page event into controller actions. A close hides the MRAID state only when the page's
 * MRAID code sent it, then dismisses. An open is checked after a short wait to decide whether it
 * counts as a click-through. Any other MRAID-origin command is answered with an error, and the
 * rest are ignored.
 */
package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class MraidWebViewEventHandler(
    private val controller: MraidControllerImpl,
) : (MraidWebViewEvent) -> Unit {

    override fun invoke(event: MraidWebViewEvent) {
        if (event is MraidWebViewEvent.Close) {
            if (event.origin == MraidEventOrigin.MRAID) {
                controller.setMraidViewState(MraidViewState.Hidden)
            }
            controller.emitEvent(MraidControllerEvent.Dismiss)
        } else if (event is MraidWebViewEvent.Open) {
            controller.scope.launch {
                delay(200)
                // The last tap must be under 500 ms old: a tap at 1000 checked at 1300 gives 300,
                // so true. With no tap at all, the result is false.
                val isTouchClick = controller.lastUserClickDate?.let { System.currentTimeMillis() - it < 500 } ?: false
                val clickedElement = event.clickedElement
                // A CTA click always passes. For other clicks, ordinal 2 blocks them, 1 allows
                // only touch clicks, and null or any other value allows them.
                val isValidLandingPage = if (clickedElement is AdnClickElement.Cta) {
                    true
                } else {
                    // Strategies are matched by their position in RedirectionStrategy
                    when (controller.redirectionStrategy?.ordinal) {
                        2 -> false
                        1 -> isTouchClick
                        else -> true
                    }
                }
                if (isValidLandingPage) {
                    controller.emitEvent(
                        MraidControllerEvent.ClickThrough(controller.lastUserClickPosition, clickedElement, isTouchClick)
                    )
                }
            }
        } else if (event.origin == MraidEventOrigin.MRAID) {
            // Both the command and the message are quoted, so the JavaScript call stays well
            // formed.
            controller.mraidBridge.sendJs(
                "mraidbridge.notifyErrorEvent(" + JSONObject.quote(event.command) + ", " +
                    JSONObject.quote("Not implemented yet") + ")"
            )
        }
    }
}
