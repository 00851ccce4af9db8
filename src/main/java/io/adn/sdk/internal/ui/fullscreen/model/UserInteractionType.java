package io.adn.sdk.internal.ui.fullscreen.model;

/**
 * Common type for user interactions, implemented by Swipe and Touch.
 */
public interface UserInteractionType {

}
