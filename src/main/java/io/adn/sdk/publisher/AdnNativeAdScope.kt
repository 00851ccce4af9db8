/*
 * Gives composable ad content the rendering info and forwards its click, media-release and mute
 * events to the handler it was built with.
 */
package io.adn.sdk.publisher

class AdnNativeAdScope internal constructor(
    val renderingInfo: AdnNativeAdRenderer,
    private val interactionHandler: AdnNativeInteractionHandler,
) {

    fun notifyAdElementClicked(clickedElement: AdnClickElement) {
        interactionHandler.notifyClick(clickedElement)
    }

    fun notifyReleaseMediaPlayer() {
        interactionHandler.notifyReleaseMediaPlayer()
    }

    fun notifyMuteToggle(isMuted: Boolean) {
        interactionHandler.notifyMuteToggle(isMuted)
    }
}
