package io.adn.sdk.internal.domain.model.ad;

/**
 * Marker type for fullscreen ad events. It declares no methods.
 */
public interface FullscreenAdEvent {
}
