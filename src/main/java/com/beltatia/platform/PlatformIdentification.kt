/*
 * Supplies identifiers for the platform layer: the build number, advertising ID and
 * limit-ad-tracking flag, a generated device ID, and legacy install data read from an analytics
 * provider and the default SharedPreferences. Most getters catch their failures and return a
 * fallback ("", false or 0) so callers always receive a value. The advertising lookups block on
 * Play Services, and AdvertisingIdClient throws if called on the main thread, which here turns
 * into the fallback.
 */
package com.beltatia.platform

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.beltatia.ageassurance.getOriginalId
import com.beltatia.ageassurance.getOriginalIsLimitAdTrackingEnabled
import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever
import com.beltatia.platform.services.analytics.topaz.LocalyticsProvider
import com.beltatia.platform.services.identification.DeviceIdGenerator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object PlatformIdentification {
    private const val TAG = "PlatformIdentification"

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getBuildNumber(context: Context): String {
        // A missing package throws from this call straight to the caller, as the @Throws
        // annotation declares.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        return try {
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                packageInfo.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(TAG, "Failed to read app build number from PackageManager; using fallback value.", e)
            "android-build-number-not-available"
        }
    }

    @JvmStatic
    fun getAdId(context: Context): String {
        return try {
            // Any exception, for example Play Services being absent or a main-thread call, yields
            // an empty string.
            val advertisingIdInfo: AdvertisingIdClient.Info =
                AdvertisingIdClient.getAdvertisingIdInfo(context)

            advertisingIdInfo.getOriginalId().toString()

        } catch (e: Exception) {
            Log.w(TAG, "Could not retrieve Google Advertising ID; attribution/targeting may be degraded.", e)
            ""
        }
    }

    @JvmStatic
    fun getLimitedAdTrackingEnabled(context: Context): Boolean {
        return try {

            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            adInfo.getOriginalIsLimitAdTrackingEnabled()

        } catch (e: Exception) {
            e.printStackTrace()
            // On failure, tracking is reported as not limited.
            false
        }
    }

    @JvmStatic
    fun getPlatformDeviceId(context: Context): String {
        val id = DeviceIdGenerator.generate(context)

        // A null from the generator becomes an empty string, so callers never see null.
        return id ?: ""
    }

    @JvmStatic
    fun getLegacyInstallId(context: Context, appKey: String): String {
        var legacyInstallId: String? = null
        val provider = LocalyticsProvider.getInstance(context, appKey)
        // Selects the uuid column of the row whose api_key equals appKey; only the first matching
        // row is read.
        val cursor = provider.query(
            "api_keys",
            arrayOf("uuid"),
            "api_key = ?",
            arrayOf(appKey),
            null
        )
        cursor?.use { c ->
            if (c.moveToFirst()) {
                val columnIndex = c.getColumnIndexOrThrow("uuid")
                legacyInstallId = c.getString(columnIndex)
            }
        }
        // A null cursor, no matching row, or a blank uuid all produce an empty string.
        if (legacyInstallId.isNullOrBlank()) return ""
        return legacyInstallId
    }

    @JvmStatic
    fun getLegacyFirstInstallId(context: Context): String {
        val fiu = PreferenceManager.getDefaultSharedPreferences(context).getString("fiu", null)
        // Without stored legacy data the retriever makes up a fresh in-memory id, which is no
        // legacy id.
        val legacyFirstInstallId = fiu ?: LegacyTopazInfoRetriever.getLegacyFirstInstallId(context)
            .takeUnless { LegacyTopazInfoRetriever.legacyIsFirstRun(context) }

        return if (legacyFirstInstallId.isNullOrBlank()) "" else legacyFirstInstallId
    }

    @JvmStatic
    fun getLegacyFirstInstallTimestamp(context: Context): Long {
        val installedTsRaw = PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("activation_date", "")

        // When activation_date is absent, the "" default makes the converter return 0.
        return convertToUnixTimestamp(installedTsRaw)
    }

    fun convertToUnixTimestamp(dateString: String?): Long {
        if (dateString.isNullOrBlank()) return 0L

        // The date-only pattern is read as UTC midnight, so results are whole multiples of 86400
        // seconds; parse(String) ignores any text after the date.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        val date = try {
            format.parse(dateString)
        } catch (e: ParseException) {
            Log.w(TAG, "Could not parse legacy activation_date '$dateString'; reporting no install date.", e)
            null
        }

        // Date.time is in milliseconds; integer division truncates it to whole seconds.
        return if (date == null) 0L else date.time / 1000
    }
}
