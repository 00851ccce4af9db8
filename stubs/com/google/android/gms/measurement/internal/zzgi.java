package com.google.android.gms.measurement.internal;

/**
 * Stand-in for an obfuscated internal of Play services measurement (its flag table): the one flag the
 * merged io.bidmachine.PreferenceChangeListener asks about.
 */
public final class zzgi {
    public static final Object zzbj = new Object();
}
