/*
 * Immutable value pairing a requested screen orientation with a flag saying whether the
 * orientation may change. Equality and hashing both use both fields, so two instances with the
 * same values match.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation;

import androidx.activity.BackEventCompat$$ExternalSyntheticOutline0;

public final class OrientationSettings {

    public final Orientation orientation;
    public final boolean allowOrientationChange;

    /**
     * Defaults to orientation None with changes allowed.
     */
    public OrientationSettings() {
        this(Orientation.None, true);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OrientationSettings(orientation=");
        sb.append(this.orientation);
        sb.append(", allowOrientationChange=");
        return BackEventCompat$$ExternalSyntheticOutline0.m(sb, this.allowOrientationChange, ')');
    }

    public OrientationSettings(Orientation orientation, boolean z) {
        this.orientation = orientation;
        this.allowOrientationChange = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrientationSettings)) {
            return false;
        }
        OrientationSettings orientationSettings = (OrientationSettings) obj;
        // Both fields must match for two settings to count as equal.
        return this.orientation == orientationSettings.orientation && this.allowOrientationChange == orientationSettings.allowOrientationChange;
    }

    @Override
    public final int hashCode() {
        // Combines the orientation hash times 31 with the boolean hash; for example, with changes
        // allowed the result is orientation.hashCode() * 31 + 1231, and with them disallowed it is
        // orientation.hashCode() * 31 + 1237.
        return Boolean.hashCode(this.allowOrientationChange) + (this.orientation.hashCode() * 31);
    }
}
