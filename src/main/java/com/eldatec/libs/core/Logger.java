/*
 * A static logging facade, off by default, that writes to Android's log and forwards each message
 * to one replaceable listener. Each entry point returns at once unless enabled is true. Otherwise
 * it builds a tag from the source with adjust, and where arguments are given it formats the
 * message with format under Locale.US. log writes at verbose level but reports DEBUG to the
 * listener; the warn variants report WARN, and the ones taking a throwable add its message.
 */
package com.eldatec.libs.core;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * A simple logging module with an optional listener.
 */
public class Logger {

    /**
     * A no-op listener stands in for null, so log and warn can call listener without checking it.
     */
    private static final LogListener EMPTY_LISTENER = new LogListener();
    private static final String BASE_PACKAGE = "com.eldatec.libs.";

    private static LogListener listener = EMPTY_LISTENER;
    private static boolean enabled = false;

    /**
     * Tag rules: null gives "?", a String is used as-is, otherwise the class is used, e.g.
     * com.eldatec.libs.core.Logger gives "core:Logger" and outside classes give their simple name.
     */
    private static String adjust(Object object) {
        if (object == null) {
            return "?";
        }

        if (object instanceof String) {
            return (String) object;
        }

        Class<?> type = object instanceof Class<?> ? (Class<?>) object : object.getClass();
        String typeName = type.getName();

        if (typeName.startsWith(BASE_PACKAGE)) {
            // Takes the package segment after the base, e.g. "core". A class directly in the base
            // package has no further dot, so com.eldatec.libs.Foo gives "Foo:Foo".
            int end = typeName.indexOf('.', BASE_PACKAGE.length());
            String tag = typeName.substring(BASE_PACKAGE.length(), end < 0 ? typeName.length() : end);
            tag = tag + ":" + type.getSimpleName();
            return tag;
        } else {
            return type.getSimpleName();
        }
    }

    private static String format(String msg, Object... args) {
        try {
            // A message whose placeholders don't fit the arguments, such as "%d" with a String, is
            // kept unformatted instead of throwing.
            msg = String.format(Locale.US, msg, args);
        } catch (IllegalFormatException e) {
            // keep the unformatted message
        }
        return msg;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(Object source, String msg, Object... args) {
        if (enabled) {
            String tag = adjust(source);
            msg = format(msg, args);
            Log.v(tag, msg);
            listener.onLogReceived(Log.DEBUG, tag, msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setListener(LogListener listener) {
        Logger.listener = listener == null ? EMPTY_LISTENER : listener;
    }

    public static void warn(Object source, String msg, Throwable throwable) {
        if (enabled) {
            String tag = adjust(source);
            Log.w(tag, msg, throwable);
            // getMessage may return null, and the listener then receives text ending in " - null".
            listener.onLogReceived(Log.WARN, tag, msg + " - " + throwable.getMessage());
        }
    }

    public static void warn(Object source, String msg, Object... args) {
        if (enabled) {
            String tag = adjust(source);
            msg = format(msg, args);
            Log.w(tag, msg);
            listener.onLogReceived(Log.WARN, tag, msg);
        }
    }

    public static void warn(Object source, Throwable throwable) {
        if (enabled) {
            String tag = adjust(source);
            Log.w(tag, throwable);
            listener.onLogReceived(Log.WARN, tag, throwable.getMessage());
        }
    }

    /**
     * A class rather than an interface, so callers can subclass it and override only what they
     * need; the default ignores every message.
     */
    public static class LogListener {
        public void onLogReceived(int level, String source, String msg) {}
    }

}
