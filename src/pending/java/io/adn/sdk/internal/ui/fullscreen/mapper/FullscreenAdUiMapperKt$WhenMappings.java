/*
 * Lookup table sized by the number of AdOrientation constants, with slot 1 set to 1, slot 0 set to
 * 2 and any further slots left at 0; a NoSuchFieldError in either step is ignored and leaves that
 * slot at 0.
 */
package io.adn.sdk.internal.ui.fullscreen.mapper;

import io.adn.sdk.internal.domain.model.ad.AdOrientation;

public abstract /* synthetic */ class FullscreenAdUiMapperKt$WhenMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AdOrientation.values().length];
        try {
            AdOrientation orientation = AdOrientation.Portrait;
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            AdOrientation orientation = AdOrientation.Portrait;
            iArr[0] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
