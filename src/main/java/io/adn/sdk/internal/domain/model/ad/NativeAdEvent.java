package io.adn.sdk.internal.domain.model.ad;

/**
 * Marker type for native ad events. It declares no methods.
 */
public interface NativeAdEvent {
}
