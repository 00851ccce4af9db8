/*
 * Wraps a tracked playable event's name and receive time in a controller event and emits it.
 */
package io.adn.sdk.internal.ui.common.mraid

internal class PlayableAnalyticsEventHandler(
    private val controller: MraidControllerImpl,
) : (PlayableAnalyticsTrackedEvent) -> Unit {

    override fun invoke(event: PlayableAnalyticsTrackedEvent) {
        val analytics = MraidControllerEvent.PlayableAnalytics(event.event, event.receivedAtMs)
        controller.emitEvent(analytics)
    }
}
