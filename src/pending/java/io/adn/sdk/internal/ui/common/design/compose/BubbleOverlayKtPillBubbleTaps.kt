/*
 * Listens for taps on this pointer input node with an empty handler, so detected taps trigger no
 * action.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl

suspend fun SuspendingPointerInputModifierNodeImpl.detectPillBubbleTaps() {
    detectTapGestures { }
}
