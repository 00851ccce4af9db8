package com.beltatia.platform

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * A collection of utility methods for retrieving device-level metadata from the Android runtime.
 */
object DeviceInfo {

    private val tag = DeviceInfo::class.java.simpleName
    private const val INVALID_ANDROID_ID = "9774d56d682e549c"
    private const val BYTES_PER_MEGABYTE = 1048576

    /**
     * Retrieves the sanitized Android ID (SSAID).
     * Returns an empty string when the ID is missing or equals the known invalid value.
     */
    @JvmStatic
    fun getAndroidId(context: Context): String {
        // Both a missing ID and one equal to the constant (compared after lowercasing) become "".
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { !it.lowercase(Locale.getDefault()).equals(INVALID_ANDROID_ID) }
            ?: ""
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(tag, "Couldn't get version name", e)
            null
        }
    }

    @JvmStatic
    fun getAppVersionCode(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from API 28; older releases expose just the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A failure is reported as the text "0" to fit the String return type.
            Log.w(tag, "Couldn't get version code", e)
            "0"
        }
    }

    @JvmStatic
    fun getAvailableMemoryMB(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Integer division floors. For example, 1,610,612,736 bytes / 1,048,576 = 1536 MB.
        return mi.availMem / BYTES_PER_MEGABYTE //Focus on available RAM not the full capacity.
    }

    @JvmStatic
    val brand: String
        get() = Build.BRAND ?: "UNDEFINED"// The commercial name of the product brand (e.g. "Google").

    @JvmStatic
    val device: String
        get() = Build.DEVICE ?: "UNDEFINED"// The device name (e.g. "marlin").

    @JvmStatic
    val deviceModel: String?
        get() = Build.MODEL

    @JvmStatic
    val hardware: String
        get() = Build.HARDWARE ?: "UNDEFINED"// The Hardware (e.g. "sdm835").

    /**
     * @param context Required to access the system package manager.
     * @param bundleIds Each package name to verify.
     * @return The process names of those packages that are installed.
     */
    @JvmStatic
    fun getInstalledApps(context: Context, bundleIds: Array<String>): Array<String> {
        val packageManager = context.packageManager
        var processArrays = arrayOf<String>()
        for (bundleId in bundleIds) {
            try {
                // Flags 0 request no extra data. API 33 needs the ApplicationInfoFlags overload,
                // and older releases need the int one.
                val defaultFlags = 0
                val appInfo =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.getApplicationInfo(
                            bundleId,
                            PackageManager.ApplicationInfoFlags.of(defaultFlags.toLong())
                        )
                    } else {
                        packageManager.getApplicationInfo(bundleId, defaultFlags)
                    }

                // Results keep input order, skip missing packages and repeat duplicates. Empty
                // input gives an empty array.
                processArrays = processArrays + appInfo.processName
            } catch (e: PackageManager.NameNotFoundException) {
                Log.d(tag, "Package not found: $bundleId", e)
            }
        }
        return processArrays
    }

    @JvmStatic
    fun getLanguageCode(): String {
        val code = Locale.getDefault().language
        if (!isValidLanguage(code)) {
            Log.w(tag, "Illegal language code '$code'")
            return "en"
        }
        return code.lowercase(Locale.US)
    }

    /**
     * Retrieves the ISO 3166-1 alpha-2 region code.
     *
     * Resolution order:
     * 1. SIM-based country ISO.
     * 2. Network-based country ISO (if not a CDMA-only device).
     * 3. System-default locale fallback.
     *
     * @param context Required to access the [TelephonyManager].
     * @return A validated 2-letter region code (e.g., "US").
     */
    @JvmStatic
    fun getRegionCode(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var regionCode: String? = null
        try {
            // TelephonyManager ISO codes come back lowercase, and the final uppercase normalizes
            // them.
            if (!telephonyManager.simCountryIso.isNullOrEmpty()) {
                regionCode = telephonyManager.simCountryIso
            } else if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                if (!telephonyManager.networkCountryIso.isNullOrEmpty()) regionCode = telephonyManager.networkCountryIso
            }
        } catch (_: Exception) {}
        // Only null triggers the locale, and empty SIM and network codes leave it null. Any
        // telephony exception above is swallowed, so this fallback still runs.
        if (regionCode == null) regionCode = this.systemRegionCode
        // An empty locale country or any code that isn't two letters yields "US".
        if (!isValidRegion(regionCode)) {
            Log.w(tag, "Illegal region code '$regionCode'")
            return "US"
        }
        return regionCode.uppercase(Locale.US)
    }

    /**
     * Generates the ISO 8601-style timezone offset string (e.g., -0400 or +0530).
     */
    @JvmStatic
    val regionTimezone: String
        get() {
            val timeZone = TimeZone.getDefault()
            val calendar = Calendar.getInstance(timeZone)
            val timestamp = calendar.timeInMillis
            // The offset is taken at the current instant, so daylight saving in effect now is
            // included.
            val offsetMillis = timeZone.getOffset(timestamp)
            val sign = if (offsetMillis >= 0) "+" else "-"
            // Division truncates toward zero and % keeps the dividend's sign, hence abs. For
            // example, +19,800,000 ms gives 5 and 30 ("+0530"), and −12,600,000 ms gives "-0330".
            val hours = abs(offsetMillis / (60L * 60L * 1000L))
            val minutes = abs(offsetMillis / (60L * 1000L) % 60)
            return String.format(Locale.US, "%s%02d%02d", sign, hours, minutes)
        }

    /**
     * For devices running SDK 31 and above, this returns the SOC manufacturer.
     * Otherwise, or when it is reported as "unknown", returns an empty string.
     */
    @JvmStatic
    val socManufacturer: String
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) "" else Build.SOC_MANUFACTURER?.takeIf {
            !it.equals(
                "unknown",
                ignoreCase = true
            )
        }
            ?: ""

    /**
     * For devices running SDK 31 and above, this returns the SOC model.
     * Otherwise, or when it is reported as "unknown", returns an empty string.
     */
    @JvmStatic
    val socModel: String
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) "" else Build.SOC_MODEL?.takeIf {
            // Build.SOC_MODEL exists only from API 31, so the version check must run first.
            !it.equals(
                "unknown",
                ignoreCase = true
            )
        }
            ?: ""

    @JvmStatic
    val systemBootTime: Long
        get() = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    private val systemRegionCode: String
        get() = Locale.getDefault().country

    @JvmStatic
    val systemSdkInt: Int
        get() = Build.VERSION.SDK_INT

    @JvmStatic
    val systemVersion: String?
        get() = Build.VERSION.RELEASE

    /**
     * Validates that Google Play Services are present and up to date on this device.
     *
     * @param context Required to access the [GoogleApiAvailability] instance.
     * @return `true` if services are available and can be used.
     */
    @JvmStatic
    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(context)
        // Any other status, such as missing, disabled or outdated services, counts as unavailable.
        return result == ConnectionResult.SUCCESS
    }

    /**
     * Performs a heuristic check for root/superuser binaries on the filesystem.
     */
    @JvmStatic
    val isRooted: Boolean
        get() {
            try {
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
                for (path in paths) {
                    // A SecurityException on any path ends the loop and reports false, even if a
                    // later path exists.
                    if (File(path).exists()) return true
                }
            } catch (_: SecurityException) {
            }
            return false
        }

    /**
     * Character.isLetter also accepts non-ASCII letters, so only the length and letter class are
     * enforced.
     */
    private fun isValidLanguage(language: String?) =
        !TextUtils.isEmpty(language) && language!!.length == 2 && Character.isLetter(language[0]) && Character.isLetter(
            language[1]
        )

    private fun isValidRegion(region: String?) =
        !TextUtils.isEmpty(region) && region!!.length == 2 && Character.isLetter(region[0]) && Character.isLetter(region[1])
}
