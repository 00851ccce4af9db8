/*
 * Constant state whose changing-configuration mask is the mutable zaa field; each newDrawable call
 * builds a new zai around this same state object.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

public final class zag extends Drawable.ConstantState {
    public int zaa;
    public int zab;

    @Override
    public final int getChangingConfigurations() {
        return zaa;
    }

    @Override
    public final Drawable newDrawable() {
        return new zai(this);
    }
}
