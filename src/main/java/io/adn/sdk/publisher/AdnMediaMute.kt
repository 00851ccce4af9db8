/*
 * A mute choice: Default, or Custom with an explicit muted flag.
 */
package io.adn.sdk.publisher

sealed interface AdnMediaMute {

    data object Default : AdnMediaMute

    data class Custom(val isMuted: Boolean) : AdnMediaMute
}
