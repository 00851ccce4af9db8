package com.google.android.gms.measurement.internal;

/**
 * Stand-in for an obfuscated internal of Play services measurement (its service), read by the merged
 * io.bidmachine.PreferenceChangeListener: the flag check zzi.zzx and the log zzk.zzl. Nothing in the
 * tree makes one.
 */
public final class zzio {
    public Flags zzi;
    public Log zzk;

    /** Checks that the log is set. */
    public static void zzT(Object log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static final class Flags {
        /** Whether a flag is on; no flag is. */
        public boolean zzx(String packageName, Object flag) {
            return false;
        }
    }

    public static final class Log {
        public Level zzl;
    }

    public static final class Level {
        public void zza(String message) {
            android.util.Log.d("FA", message);
        }
    }
}
