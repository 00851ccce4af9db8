package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes each controller event to exactly one callback.
 */
public class AdHtmlWebViewCollector(
    private val onDisplayed: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onClickThrough: (
        hasUserClicked: Boolean?,
        clickElement: String?,
        clickPosition: Any?,
    ) -> Unit,
    private val onUserInteraction: (interaction: MraidControllerEvent.UserInteraction) -> Unit,
    private val onPlayableAnalyticsEvent: (event: PlayableAnalyticsEvent, timestampMs: Long) -> Unit,
) : FlowCollector<MraidControllerEvent> {
    public override suspend fun emit(value: MraidControllerEvent) {
        when (value) {
            is MraidControllerEvent.Displayed -> onDisplayed()
            is MraidControllerEvent.Dismiss -> onDismiss()
            is MraidControllerEvent.ClickThrough -> onClickThrough(value.hasUserClicked, value.clickElement, value.clickPosition)
            is MraidControllerEvent.UserInteraction -> onUserInteraction(value)
            is MraidControllerEvent.PlayableAnalytics -> onPlayableAnalyticsEvent(value.event, value.receivedAtMs)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
