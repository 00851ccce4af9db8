/*
 * Receives event names from a playable creative's JavaScript and maps the known names to
 * PlayableAnalyticsEvent values. It stamps each event with the time it arrived and publishes it on
 * a shared flow for collectors.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.webkit.JavascriptInterface
import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class PlayableAnalyticsBridge {
    /**
     * A collector that subscribes late still gets the last 32 events. Once the buffer is full, the
     * oldest event is dropped.
     */
    private val _event =
        MutableSharedFlow<PlayableAnalyticsTrackedEvent>(
            replay = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    val event: SharedFlow<PlayableAnalyticsTrackedEvent> = _event

    @JavascriptInterface
    fun track(rawEvent: String) {
        val parsed =
            when {
                rawEvent == "game_started" -> PlayableAnalyticsEvent.GameStarted
                rawEvent == "game_won" -> PlayableAnalyticsEvent.GameWon
                rawEvent == "game_lost" -> PlayableAnalyticsEvent.GameLost
                rawEvent == "cta_click" -> PlayableAnalyticsEvent.CtaClick
                // Names with this prefix are kept whole, such as "framework_ready". Every other
                // unknown name is ignored, and matching is case-sensitive.
                rawEvent.startsWith("framework_") -> PlayableAnalyticsEvent.Framework(rawEvent)
                else -> null
            } ?: return

        // Because of DROP_OLDEST, tryEmit never suspends and never rejects the event.
        _event.tryEmit(
            PlayableAnalyticsTrackedEvent(
                event = parsed,
                receivedAtMs = System.currentTimeMillis(),
            ),
        )
    }
}
