/*
 * Static helpers that send analytics messages to the platform log at debug or warning level, each
 * line built by one shared formatter.
 */
package com.brirarix.libs.analytics.core;

import android.util.Log;

/**
 * Writes formatted analytics log lines, tagged with the logging object's class name.
 */
public final class Logger {
    private static final String TAG = "Analytics";

    private Logger() {
    }

    public static void log(Object caller, String format, Object... args) {
        Log.d(TAG, message(caller, format, args));
    }

    public static void warn(Object caller, String format, Object... args) {
        Log.w(TAG, message(caller, format, args));
    }

    private static String message(Object caller, String format, Object... args) {
        // The caller may be a Class, as static code passes, or an instance whose class is used
        // instead; null drops the name prefix.
        Class<?> type = caller instanceof Class ? (Class<?>) caller : caller == null ? null : caller.getClass();
        String name = type == null ? "" : type.getSimpleName() + ": ";
        // With no arguments the format is used as is, so a stray % is never parsed; for example,
        // log(this, "n=%d", 3) from a class Foo gives "Foo: n=3".
        return name + (args == null || args.length == 0 ? format : String.format(format, args));
    }
}
