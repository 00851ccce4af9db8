/*
 * Reads app and device facts through independent static lookups: package version, model, OS
 * release and SDK level, locale language and region, current UTC offset, boot time, and a root
 * check based on whether certain files exist. Lookups that can fail fall back instead of throwing:
 * 0 or null for the version, "en" or "US" for malformed locale codes, and false when path checks
 * are denied.
 */
package com.eldatec.libs.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoRetriever {

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns 0 when the package manager cannot find the app's own package.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(DeviceInfoRetriever.class, "Couldn't get version code", e);
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(DeviceInfoRetriever.class, "Couldn't get version name", e);
            return null;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLanguageCode() {
        String languageCode = Locale.getDefault().getLanguage();

        // Anything other than exactly two letters, such as an empty language or a three-letter
        // code like "fil", falls back to "en".
        if (!isValidLanguage(languageCode)) {
            Logger.warn(DeviceInfoRetriever.class, "Illegal language code '%s'", languageCode);
            return "en";
        }

        // Locale.US makes the case change independent of the device locale, for example avoiding
        // Turkish dotless-i rules.
        return languageCode.toLowerCase(Locale.US);
    }

    public static String getRegionCode() {
        String regionCode = Locale.getDefault().getCountry();

        // An empty country (a language-only locale) or a numeric region such as "419" fails the
        // check and gives "US".
        if (!isValidRegion(regionCode)) {
            Logger.warn(DeviceInfoRetriever.class, "Illegal region code '%s'", regionCode);
            return "US";
        }

        return regionCode.toUpperCase(Locale.US);
    }

    public static String getRegionTimezone() {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is taken at the current instant, so it includes daylight saving when that is
        // in effect.
        int offset = timeZone.getOffset(Calendar.getInstance(timeZone).getTimeInMillis());
        // Sign, then hours, then minutes. For example, 19800000 ms gives hours 5 and minutes 330 %
        // 60 = 30, so "+0530". For -12600000 ms, hours truncate to -3 and become 3, and minutes
        // are -210 % 60 = -30, which becomes 30, so "-0330".
        return String.format(
                Locale.US,
                "%s%02d%02d",
                offset >= 0 ? "+" : "-",
                Math.abs(offset / (60 * 60 * 1000)),
                Math.abs((offset / (60 * 1000)) % 60));
    }

    public static long getSystemBootTime() {
        // Wall-clock time minus elapsed time since boot (sleep included) gives the boot instant in
        // epoch millis; the result moves if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static int getSystemSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRooted() {
        try {
            // Returns true as soon as any listed path exists; a SecurityException while probing is
            // reported as not rooted.
            String[] paths = {
                    "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su"
            };
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isValidLanguage(String code) {
        // Length is checked before charAt, so short strings never throw; Character.isLetter
        // accepts any Unicode letter, not only ASCII.
        return !TextUtils.isEmpty(code) && code.length() == 2 && Character.isLetter(code.charAt(0)) && Character.isLetter(code.charAt(1));
    }

    public static boolean isValidRegion(String regionCode) {
        return !TextUtils.isEmpty(regionCode) && regionCode.length() == 2 && Character.isLetter(regionCode.charAt(0)) && Character.isLetter(regionCode.charAt(1));
    }
}
