/*
 * Maps AdnMediaScaleMode ordinals to case numbers: Fit to 1, Zoom to 2, any other mode to 0.
 */
package io.adn.sdk.internal.data.repository.player;

import io.adn.sdk.publisher.AdnMediaScaleMode;

public abstract class PlayerViewFactory$WhenMappings {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length, so every ordinal indexes within bounds.
        int[] iArr = new int[AdnMediaScaleMode.values().length];
        try {
            iArr[AdnMediaScaleMode.Fit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[AdnMediaScaleMode.Zoom.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
