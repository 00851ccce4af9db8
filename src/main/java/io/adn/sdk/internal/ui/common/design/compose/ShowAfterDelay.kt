package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Suspends for one second, then sets the given flag to true; cancelling before the delay ends
 * leaves it unchanged.
 */
internal suspend fun showAfterDelay(isVisible: MutableState<Boolean>) {
    delay(1000)
    isVisible.value = true
}
