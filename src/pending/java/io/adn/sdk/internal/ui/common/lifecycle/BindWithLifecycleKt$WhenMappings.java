/*
 * Lookup table indexed by Lifecycle.Event ordinal: ON_RESUME maps to 1, ON_PAUSE to 2, and every
 * other event to 0. A NoSuchFieldError on either constant is ignored, leaving that slot at 0.
 */
package io.adn.sdk.internal.ui.common.lifecycle;

import androidx.lifecycle.Lifecycle;

public abstract /* synthetic */ class BindWithLifecycleKt$WhenMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[Lifecycle.Event.values().length];
        try {
            iArr[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
