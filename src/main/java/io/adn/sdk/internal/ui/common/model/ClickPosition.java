/*
 * Immutable pair of integer click coordinates compared by value; equals, hashCode and toString all
 * use both x and y.
 */
package io.adn.sdk.internal.ui.common.model;

public final class ClickPosition {
    public final int x;
    public final int y;

    public ClickPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClickPosition)) {
            return false;
        }
        ClickPosition clickPosition = (ClickPosition) obj;
        if (this.x != clickPosition.x) {
            return false;
        }
        return this.y == clickPosition.y;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so (2, 3) hashes to 2 * 31 + 3 = 65.
        return (Integer.hashCode(this.x) * 31) + Integer.hashCode(this.y);
    }

    @Override
    public final String toString() {
        // Prints, for example, ClickPosition(x=2, y=3).
        return new StringBuilder("ClickPosition(x=").append(this.x)
                .append(", y=").append(this.y).append(')').toString();
    }
}
