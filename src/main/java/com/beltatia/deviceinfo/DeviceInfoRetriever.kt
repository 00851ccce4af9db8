/*
 * Implements the DeviceInfo contract by reading Android system state fresh on every call, with no
 * caching and no shared mutable state beyond the log tag. If the app's own package can't be
 * resolved, version lookups log and return 0 or null. Language and region codes that aren't
 * exactly two letters fall back to "en" and "US". The timezone is rendered as a signed
 * hours-minutes offset such as "+0530".
 */
package com.beltatia.deviceinfo

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Implementation of [DeviceInfo] which retrieves device-specific diagnostics
 * directly from the Android system APIs.
 */
class DeviceInfoRetriever : DeviceInfo {
    private val tag = DeviceInfoRetriever::class.java.simpleName

    override fun getAppVersionCode(context: Context): Long {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28, longVersionCode also carries versionCodeMajor in its upper 32 bits;
            // older levels only expose the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(tag, "Couldn't get version code", e)
            0
        }
    }

    override fun getAppVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(tag, "Couldn't get version name", e)
            null
        }
    }

    override fun getSystemVersion() = Build.VERSION.RELEASE
    override fun getDeviceModel() = Build.MODEL

    override fun getLanguageCode(): String {
        val code = Locale.getDefault().language
        if (!isValidLanguage(code)) {
            Log.w(tag, "Illegal language code '$code'")
            return "en"
        }
        // Validation accepts uppercase letters, so the code is normalized here; Locale.US keeps
        // the case mapping independent of the device locale.
        return code.lowercase(Locale.US)
    }

    override fun getRegionCode(): String {
        val country = Locale.getDefault().country
        if (!isValidRegion(country)) {
            Log.w(tag, "Illegal region code '$country'")
            return "US"
        }
        return country.uppercase(Locale.US)
    }

    override fun isRooted(): Boolean {
        return try {
            val paths = arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
            )
            // The check stops at the first path that exists. A SecurityException ends the whole
            // check as not rooted, even if later paths were never tested.
            paths.any { path -> File(path).exists() }
        } catch (_: SecurityException) {
            false
        }
    }

    override fun getSystemSdkInt() = Build.VERSION.SDK_INT

    override fun getSystemBootTime(): Long {
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds, so
        // the result moves if the user changes the wall clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime()
    }

    override fun getRegionTimezone(): String {
        val timezone = TimeZone.getDefault()
        val timestamp = Calendar.getInstance(timezone).timeInMillis
        // The offset is taken at the current instant, so it includes daylight saving time when
        // that is in effect.
        val offset = timezone.getOffset(timestamp)
        val sign = if (offset >= 0) "+" else "-"
        // For an offset of -16200000 ms, hours is abs(-4) = 4 and minutes is abs(-270 % 60) = 30,
        // giving "-0430"; abs is needed because Kotlin's % keeps the dividend's sign.
        val hours = abs(offset / (60L * 60L * 1000L))
        val minutes = abs(offset / (60L * 1000L) % 60)
        return String.format(Locale.US, "%s%02d%02d", sign, hours, minutes)
    }

    /**
     * Any two letters pass, including non-ASCII and uppercase letters; a null or empty value fails
     * before the !! is reached.
     */
    private fun isValidLanguage(language: String?): Boolean {
        return !TextUtils.isEmpty(language) &&
                language!!.length == 2 &&
                Character.isLetter(language[0]) &&
                Character.isLetter(language[1])
    }

    private fun isValidRegion(region: String?): Boolean {
        return !TextUtils.isEmpty(region) &&
                region!!.length == 2 &&
                Character.isLetter(region[0]) &&
                Character.isLetter(region[1])
    }
}
