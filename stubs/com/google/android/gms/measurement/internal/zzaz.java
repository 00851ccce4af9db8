package com.google.android.gms.measurement.internal;

/**
 * Stand-in for an obfuscated internal of Play services measurement (a delayed task), which the merged
 * io.bidmachine.PreferenceChangeListener reschedules.
 */
public final class zzaz {
    public long delayMs = -1;

    /** Schedules the task to run after delayMs. */
    public void zzd(long delayMs) {
        this.delayMs = delayMs;
    }
}
