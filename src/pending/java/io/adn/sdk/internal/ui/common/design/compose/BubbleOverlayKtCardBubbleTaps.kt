package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl

/**
 * The empty handler still lets detectTapGestures consume taps on the card, so other pointer
 * handlers do not react to them.
 */
suspend fun SuspendingPointerInputModifierNodeImpl.detectCardBubbleTaps() {
    detectTapGestures { }
}
