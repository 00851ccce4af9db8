package io.adn.sdk.internal.ui.fullscreen.model;

/**
 * Stateless singleton; equals accepts any instance, so all instances share one hash.
 */
public final class UserInteractionType$Touch implements UserInteractionType {
    public static final UserInteractionType$Touch INSTANCE = new UserInteractionType$Touch();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof UserInteractionType$Touch;
    }

    @Override
    public final int hashCode() {
        return 1642709634;
    }

    @Override
    public final String toString() {
        return "Touch";
    }
}
