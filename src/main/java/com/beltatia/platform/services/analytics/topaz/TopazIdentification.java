package com.beltatia.platform.services.analytics.topaz;

import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the install identifiers passed to the session, plus static helpers that read device
 * values.
 */
@SuppressWarnings("WeakerAccess")
public class TopazIdentification
{
    @SuppressWarnings("WeakerAccess")
    private final String activationDate;

    private final String firstInstallId;
    private final String currentInstallId;

    public TopazIdentification(String activationDate, String firstInstallId, String currentInstallId)
    {
        this.activationDate = activationDate;
        this.firstInstallId = firstInstallId;
        this.currentInstallId = currentInstallId;
    }

    public String getActivationDate()
    {
        return activationDate;
    }

    public String getCurrentInstallId()
    {
        return currentInstallId;
    }

    public String getFirstInstallId() { return firstInstallId; }

    @NonNull
    public static String getAvailableMemory()
    {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long comes before the multiply so large storage does not overflow int. For
        // example, 4096-byte blocks × 1,000,000 blocks = 4,096,000,000, which is more than
        // Integer.MAX_VALUE.
        long bytesAvailable = statFs.getBlockSize() * (long)statFs.getAvailableBlocks();

        return bytesAvailable + "";
    }

    @NonNull
    public static String getLocaleLanguage()
    {
        final String languageRaw = Locale.getDefault().getDisplayLanguage(Locale.US);

        // Upper-cases only the first character, e.g. "english" becomes "English". An empty display
        // language would throw here.
        return languageRaw.substring(0, 1).toUpperCase() + languageRaw.substring(1);
    }

    /**
     * Gets the timezone expressed as a number of seconds, facilitating sending a timezone offset to
     * the backend. If the timezone is before UTC, the number will be negative; if the timezone is
     * after UTC, positive.
     *
     * @return a negative number of seconds if the timezone is before UTC, or a positive number of
     * seconds if after UTC.
     */
    public static int getTimezoneOffsetFromUTC()
    {
        final Calendar calendar = Calendar.getInstance();
        final TimeZone timeZone = calendar.getTimeZone();

        // The offset is taken at the current instant, so daylight saving is included. For example,
        // UTC-3 gives -10,800,000 ms / 1000 = -10800.
        return timeZone.getOffset( calendar.getTime().getTime() ) / 1000;
    }
}
