/*
 * Waits the given number of seconds, converted to milliseconds and truncated toward zero, then
 * sets the visibility flag to true.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.MutableState

internal suspend fun delayBeforeVisible(
    delayBeforeDisplay: Double,
    isVisible: MutableState<Boolean>,
) {
    kotlinx.coroutines.delay((delayBeforeDisplay * 1000).toLong())
    isVisible.value = true
}
