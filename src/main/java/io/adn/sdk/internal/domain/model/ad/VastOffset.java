/*
 * Marker interface shared by the percentage and millisecond offset forms.
 */
package io.adn.sdk.internal.domain.model.ad;

public interface VastOffset {
}
