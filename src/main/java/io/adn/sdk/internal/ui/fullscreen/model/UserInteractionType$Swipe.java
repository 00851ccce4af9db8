package io.adn.sdk.internal.ui.fullscreen.model;

public final class UserInteractionType$Swipe implements UserInteractionType {
    public final double durationSeconds;

    public UserInteractionType$Swipe(double durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserInteractionType$Swipe)) {
            return false;
        }
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, matching Double.hashCode.
        return Double.compare(durationSeconds, ((UserInteractionType$Swipe) obj).durationSeconds) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.durationSeconds);
    }

    @Override
    public final String toString() {
        return "Swipe(durationSeconds=" + this.durationSeconds + ")";
    }
}
