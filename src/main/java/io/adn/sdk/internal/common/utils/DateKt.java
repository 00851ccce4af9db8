/*
 * Shares ISO-8601-style timestamp formatters and produces the current UTC time as a string.
 */
package io.adn.sdk.internal.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateKt {
    /**
     * No time zone is set here, so this one formats in the JVM default zone, unlike the two UTC
     * formatters.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
    public static final SimpleDateFormat utcDateFormat;
    public static final SimpleDateFormat utcDateFormatMs;

    static {
        // Locale.ROOT keeps the output independent of the device language.
        Locale locale = Locale.ROOT;
        utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcDateFormatMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
        utcDateFormatMs.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Gives whole-second precision with a literal Z suffix.
     */
    public static final String utcNow() {
        Date now = new Date();
        return utcDateFormat.format(now);
    }
}
