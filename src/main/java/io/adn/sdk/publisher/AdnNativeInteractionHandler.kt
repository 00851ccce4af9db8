/*
 * Relays ad events to callbacks that are set inside the SDK; until a callback is assigned, its
 * notify call does nothing. Views registered as clickable report their element through the same
 * click path.
 */
package io.adn.sdk.publisher

import android.view.View

class AdnNativeInteractionHandler {

    internal var onAdElementClick: ((AdnClickElement) -> Unit)? = null
    internal var onReleaseMediaPlayer: (() -> Unit)? = null
    internal var onMuteToggle: ((Boolean) -> Unit)? = null

    fun addClickableView(element: AdnClickElement, view: View) {
        // Replaces any click listener the view already had.
        view.setOnClickListener {
            notifyClick(element)
        }
    }

    fun notifyClick(element: AdnClickElement) {
        onAdElementClick?.invoke(element)
    }

    fun notifyReleaseMediaPlayer() {
        onReleaseMediaPlayer?.invoke()
    }

    fun notifyMuteToggle(isMuted: Boolean) {
        onMuteToggle?.invoke(isMuted)
    }
}
