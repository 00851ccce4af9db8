/*
 * Releases one resource when a Compose DisposableEffect leaves composition, casting the held
 * object by its integer kind and calling that type's own cleanup.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composition
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import coil.ImageLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionEventType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionTracker

// [kind] tells which type [resource] holds and how it is released.
class DisposableHolder(val resource: Any, val kind: Int) : DisposableEffectResult {

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        // The casts are unchecked, so kind must match the runtime type of resource or dispose
        // throws ClassCastException.
        when (kind) {
            0 -> {
                // Detaches the WebView from its parent view group; a WebView without a ViewGroup
                // parent is left untouched.
                with(resource as WebView) {
                    (parent as? ViewGroup)?.removeView(this)
                }
            }

            5 -> {
                (resource as ImageLoader.Builder).unregister()
            }

            4 -> {
                (resource as DisposableSaveableStateRegistry).onDispose()
            }

            3 -> {
                (resource as Composition).dispose()
            }

            2 -> {
                // Snaps the transition to its target state, clears its start and play times, and
                // marks it stopped.
                with(resource as Transition<Any?>) {
                    startTimeNanos = Long.MIN_VALUE
                    transitionState.currentState = targetState
                    playTimeNanos = 0L
                    transitionState.isRunning = false
                }
            }

            // Unregisters the callback from its dispatcher, so it no longer receives back presses.
            1 -> {
                (resource as OnBackPressedCallback).remove()
            }

            else -> {
                (resource as CompanionTracker).trackEvent(CompanionEventType.Disposed)
            }
        }
    }
}
