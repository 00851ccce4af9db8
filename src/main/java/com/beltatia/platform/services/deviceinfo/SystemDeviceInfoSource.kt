/*
 * Implements DeviceInfoSystemSource by reading Android platform state directly: Build constants,
 * Settings.Secure, the default Locale and TimeZone, the telephony system service and Google Play
 * services availability for the given Context. Nothing is cached, so each method reads the current
 * value when it is called, and the Context is the only state the methods share.
 */
package com.beltatia.platform.services.deviceinfo

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class SystemDeviceInfoSource(
    private val context: Context,
) : DeviceInfoSystemSource {
    override fun deviceModel(): String? = Build.MODEL

    override fun hardware(): String? = Build.HARDWARE

    override fun device(): String? = Build.DEVICE

    override fun brand(): String? = Build.BRAND

    override fun systemVersion(): String? = Build.VERSION.RELEASE

    override fun sdkInt(): Int = Build.VERSION.SDK_INT

    override fun rawSocManufacturer(): String = Build.SOC_MANUFACTURER

    override fun rawSocModel(): String = Build.SOC_MODEL

    override fun androidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    override fun defaultCountry(): String = Locale.getDefault().country

    override fun defaultLanguage(): String = Locale.getDefault().language

    override fun networkCountryIso(): String? = telephonyManager().networkCountryIso

    override fun simCountryIso(): String? = telephonyManager().simCountryIso

    override fun isCdmaPhone(): Boolean {
        return telephonyManager().phoneType == TelephonyManager.PHONE_TYPE_CDMA
    }

    /**
     * The offset is taken at the current instant, so daylight saving is included; for example, a
     * zone at UTC+1 that is observing summer time gives 7200000.
     */
    override fun timeZoneOffsetMillis(): Int {
        val timeZone = TimeZone.getDefault()
        return timeZone.getOffset(Calendar.getInstance(timeZone).timeInMillis)
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; any other result code, such as one asking
     * for an update, returns false.
     */
    override fun isGooglePlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
            ConnectionResult.SUCCESS
    }

    /**
     * The service is looked up again on every call rather than being stored in a field.
     */
    private fun telephonyManager(): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }
}
