/*
 * Waits for tap gestures on this pointer input node and calls onDismiss once for each detected
 * tap.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl

suspend fun SuspendingPointerInputModifierNodeImpl.detectDismissTaps(onDismiss: () -> Unit) {
    detectTapGestures { onDismiss() }
}
