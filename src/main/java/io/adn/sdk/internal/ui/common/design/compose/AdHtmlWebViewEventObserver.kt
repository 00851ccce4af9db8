/*
 * Starts, in the given scope, a coroutine that collects the controller's event flow through an
 * AdHtmlWebViewCollector built from the five callbacks, so each event reaches its matching
 * callback. invoke returns at once, and collection runs until the flow ends, the collector throws
 * or the scope is cancelled.
 */
package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdHtmlWebViewEventObserver(
    private val scope: CoroutineScope,
    private val controller: MraidControllerImpl,
    private val onDisplayed: Function0<Unit>,
    private val onDismiss: Function0<Unit>,
    private val onClickThrough: Function3<ClickPosition?, AdnClickElement?, Boolean, Unit>,
    private val onUserInteraction: Function1<MraidControllerEvent.UserInteraction, Unit>,
    private val onPlayableAnalyticsEvent: Function2<PlayableAnalyticsEvent, Long, Unit>,
) {
    public operator fun invoke() {
        // Each call launches another collector, so calling invoke twice starts two collections.
        scope.launch {
            controller.event.collect(AdHtmlWebViewCollector(onDisplayed, onDismiss,
                onClickThrough, onUserInteraction, onPlayableAnalyticsEvent))
        }
    }
}
