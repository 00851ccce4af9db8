package com.google.android.gms.measurement.internal;

/**
 * Stand-in for an obfuscated internal of Play services measurement (its consent preference owner) that
 * the merged io.bidmachine.PreferenceChangeListener reads: the measurement service it belongs to and
 * the task it reschedules. Nothing in the tree makes one.
 */
public final class zzlw {
    public Object a;
    public zzaz zzt;
}
