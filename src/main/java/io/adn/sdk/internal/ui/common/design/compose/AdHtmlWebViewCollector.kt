/*
 * Routes each MraidControllerEvent collected from a flow to one of five callbacks given at
 * construction, unpacking the fields each callback takes. A click-through passes its position,
 * element and user-click flag, and playable analytics passes the event with its receive time in
 * milliseconds. User interactions are handed over whole, and display and dismiss carry no data.
 */
package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent

import kotlinx.coroutines.flow.FlowCollector

internal class AdHtmlWebViewCollector(
    private val onDisplayed: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onClickThrough: (
        clickPosition: ClickPosition?,
        clickElement: AdnClickElement?,
        hasUserClicked: Boolean,
    ) -> Unit,
    private val onUserInteraction: (interaction: MraidControllerEvent.UserInteraction) -> Unit,
    private val onPlayableAnalyticsEvent: (event: PlayableAnalyticsEvent, timestampMs: Long) -> Unit,
) : FlowCollector<MraidControllerEvent> {
    public override suspend fun emit(value: MraidControllerEvent) {
        when (value) {
            is MraidControllerEvent.Displayed -> onDisplayed()
            is MraidControllerEvent.Dismiss -> onDismiss()
            is MraidControllerEvent.ClickThrough -> onClickThrough(value.clickPosition, value.clickElement, value.hasUserClicked)
            is MraidControllerEvent.UserInteraction -> onUserInteraction(value)
            is MraidControllerEvent.PlayableAnalytics -> onPlayableAnalyticsEvent(value.event, value.receivedAtMs)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
