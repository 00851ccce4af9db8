/*
 * Media settings for a native ad: by default mute is Default, scaling is Zoom and no visibility
 * threshold is set.
 */
package io.adn.sdk.publisher

data class AdnNativeMediaOptions(
    val muteState: AdnMediaMute = AdnMediaMute.Default,
    val playbackVisibilityThreshold: Float? = null,
    val scaleMode: AdnMediaScaleMode = AdnMediaScaleMode.Zoom,
    val playerEngine: AdnNativePlayerEngine = AdnNativePlayerEngine.Default,
)
