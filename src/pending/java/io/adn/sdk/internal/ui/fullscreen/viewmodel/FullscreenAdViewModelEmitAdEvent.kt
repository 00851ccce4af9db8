/*
 * Sends fullscreen ad events into the view model's _adEvent flow, suspending while emit suspends.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent

/**
 * Emits the given event to the ad event flow
 * */
internal suspend fun FullscreenAdViewModel.emitAdEvent(
    event: FullscreenAdEvent,
) {
    _adEvent.emit(event)
}
