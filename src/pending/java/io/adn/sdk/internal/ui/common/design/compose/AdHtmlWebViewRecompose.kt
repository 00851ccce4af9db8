/*
 * Holds every argument of an AdHtmlWebView call so Compose can replay that call on a restart.
 * invoke passes them unchanged, together with the composer it receives.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl

// Restarts AdHtmlWebView with the same arguments when its scope is recomposed.
internal class AdHtmlWebViewRecompose(
    private val controller: MraidControllerImpl,
    private val strategy: RedirectionStrategy,
    private val modifier: Modifier,
    private val onDisplayed: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onClickThrough: (
        hasUserClicked: Boolean?,
        clickElement: String?,
        clickPosition: Any?,
    ) -> Unit,
    private val onUserInteraction: (interaction: MraidControllerEvent.UserInteraction) -> Unit,
    private val onPlayableAnalyticsEvent: (event: PlayableAnalyticsEvent, timestampMs: Long) -> Unit,
    private val changed: Int,
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, force: Int) {
        // The flags come from the changed value saved at construction, with its lowest bit set and
        // then passed through updateChangedFlags, rather than from the integer invoke receives.
        AdHtmlWebView(controller, strategy, modifier, onDisplayed, onDismiss, onClickThrough,
            onUserInteraction, onPlayableAnalyticsEvent, composer, updateChangedFlags(changed or 1))
    }
}
