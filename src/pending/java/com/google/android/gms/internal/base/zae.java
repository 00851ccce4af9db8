/*
 * Constant state that reports no changing configurations and, on every newDrawable call, returns
 * whatever zaf.zaa currently holds instead of building a new drawable.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

public final class zae extends Drawable.ConstantState {
    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return zaf.zaa;
    }
}
