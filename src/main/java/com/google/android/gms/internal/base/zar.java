/*
 * Declares one feature named moduleinstall with version 7, and an array holding only that feature.
 */
package com.google.android.gms.internal.base;

import com.google.android.gms.common.Feature;

public abstract class zar {
    public static final Feature zaa = new Feature("moduleinstall", 7L);
    public static final Feature[] zab = {zaa};
}
