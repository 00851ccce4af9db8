/*
 * Two kinds of user interaction: a swipe that carries how long it took in seconds, and a touch
 * with no data. Both compare by value, so any two Touch objects are equal.
 */
package io.adn.sdk.internal.ui.fullscreen.model;

public interface UserInteractionType {

    final class Swipe implements UserInteractionType {
        public final double durationSeconds;

        public Swipe(double durationSeconds) {
            this.durationSeconds = durationSeconds;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Swipe)) {
                return false;
            }
            // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
            // Double.hashCode below.
            return Double.compare(durationSeconds, ((Swipe) obj).durationSeconds) == 0;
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

    final class Touch implements UserInteractionType {
        /**
         * Shared instance; equals and the fixed hash below still treat any other Touch as the
         * same.
         */
        public static final Touch INSTANCE = new Touch();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Touch;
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
}
