package io.adn.sdk.publisher

/**
 * Settings for the underlying media player used by the native video component.
 *
 * Use [Default] for the default player, or [Exo] to configure the ExoPlayer options.
 */
public sealed interface AdnNativePlayerEngine {

    /** Uses the default player implementation. */
    public data object Default : AdnNativePlayerEngine

    /**
     * Uses the ExoPlayer runtime with optional config.
     */
    public data class Exo(
        /**
         * Whether a shared player instance is used for native video views.
         */
        val useSharedPlayer: Boolean = false,

        /**
         * Whether the video is rendered on a texture surface.
         */
        val useTextureSurface: Boolean = false,
    ) : AdnNativePlayerEngine
}
