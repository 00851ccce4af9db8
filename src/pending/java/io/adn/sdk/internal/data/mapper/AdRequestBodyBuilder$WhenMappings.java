/*
 * Maps AdnAdPlacement ordinals to case numbers: REWARDED to 1, INTERSTITIAL to 2, any other
 * placement to 0.
 */
package io.adn.sdk.internal.data.mapper;

import io.adn.sdk.publisher.AdnAdPlacement;

public abstract class AdRequestBodyBuilder$WhenMappings {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AdnAdPlacement.values().length];
        // If a constant is missing, NoSuchFieldError is caught and its slot stays 0.
        try {
            iArr[AdnAdPlacement.REWARDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[AdnAdPlacement.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {}
        $EnumSwitchMapping$0 = iArr;
    }

}
