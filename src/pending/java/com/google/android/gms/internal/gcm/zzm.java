/*
 * Base for strategies that record one throwable as suppressed by another, sharing a static zzo
 * built with 9.
 */
package com.google.android.gms.internal.gcm;

import com.google.android.gms.gcm.zzo;

public abstract class zzm {
    public static final zzo zzdk = new zzo(9);

    public abstract void zzd(Throwable t, Throwable suppressed);
}
