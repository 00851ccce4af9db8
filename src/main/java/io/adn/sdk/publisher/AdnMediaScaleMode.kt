/*
 * The two ways ad media can be scaled: Fit or Zoom.
 */
package io.adn.sdk.publisher

enum class AdnMediaScaleMode {
    Fit,
    Zoom
}
