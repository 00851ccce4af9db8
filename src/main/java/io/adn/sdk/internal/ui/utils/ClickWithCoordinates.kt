/*
 * Forwards each tap to the callback with the fixed main-media element and the tap offset truncated
 * to whole pixels.
 */
package io.adn.sdk.internal.ui.utils

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import io.adn.sdk.publisher.AdnClickElement

/**
 * This suspends while tap detection runs, so it must run inside a pointer input block.
 */
internal suspend fun PointerInputScope.detectClicks(
    onClicked: (AdnClickElement, Int, Int) -> Unit,
    clickElement: AdnClickElement.MainMedia,
) = detectTapGestures(
    onTap = { offset ->
        onClicked(clickElement, offset.x.toInt(), offset.y.toInt())
    },
)
