/*
 * Collects device, app, network and locale facts into a DeviceInfo for ad auctions, exposed as an
 * RxJava Single through the DeviceInfoService interface. The first get() resolves the advertising
 * ID on the io scheduler, then calls every getter below to build a DeviceInfo and stores it in the
 * deviceInfo field. Later calls reuse that stored object and refresh only the values that can
 * change while the app runs: user agent, IPv4, screen size, orientation and connection type. Each
 * getter turns failures or invalid data into a fallback value (empty string, -1, "US", "en" or an
 * Invalid/Unrecognized enum), so building the object does not fail on a bad reading.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.auctions.DeviceConnectionType
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfo
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoBuilder
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.auctions.DeviceType
import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.eldatec.libs.ads.core.domain.auctions.GeoLocationBuilder
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Depends only on the given Context, which is used for package info, resources and system
 * services.
 */
class AndroidDeviceInfoService(val context: Context) : DeviceInfoService {

    /**
     * Null until the first Single from get() has been subscribed to and has completed its build
     * step; after that it decides which branch get() takes.
     */
    private var deviceInfo: DeviceInfo? = null

    private val log = WildlifeLogging(this, LoggingPackage.DEVICE_INFO_SERVICE)

    /**
     * Choosing the branch happens when get() is called, not when the Single is subscribed to, so
     * two calls made before the first build finishes both take the full build path.
     */
    override fun get(): Single<DeviceInfo> {
        return if (deviceInfo == null) {
            // The ID lookup may block, so both the subscription and the downstream work run on the
            // io scheduler.
            getIdForAdvertiser().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS, Single.fromCallable { "" })
                .doOnError {
                    // Any error that reaches this point is logged before being replaced by an
                    // empty ID in the next step, so the build below still runs.
                    log.error("error fetching idfa", mapOf("type" to LogType.DEVICE_ERROR), it)
                }.onErrorResumeNext(Function<Throwable, Single<String>> {
                    Single.fromCallable { "" }
                }).flatMap { idForAdvertiser ->
                    log.debug("idfa", mapOf("type" to LogType.DEVICE_INFO_SERVICE, "idfa" to idForAdvertiser))
                    // The build runs inside fromCallable, so the getters are evaluated at
                    // subscription time on the io thread, not when get() is called.
                    Single.fromCallable {

                        // The ID is the only value taken from upstream; every other value comes
                        // from the synchronous getters in this class.
                        deviceInfo = DeviceInfoBuilder()
                            .userAgent(getUserAgent())
                            .ipv4(getIpv4())
                            .deviceType(getDeviceType())
                            .osVersion(getOsVersion())
                            .make(getMaker())
                            .model(getModel())
                            .hardwareVersion(getHardwareVersion())
                            .screenHeightPixels(getScreenHeight())
                            .screenWidthPixels(getScreenWidth())
                            .orientation(getOrientation())
                            .os(getOs())
                            .language(getLanguage())
                            .carrier(getCarrier())
                            .deviceConnectionType(getConnectionType())
                            .idForAdvertiser(idForAdvertiser)
                            .geoLocationInfo(getGeolocation())
                            .sdkVersion(getSdkVersion())
                            .bundleId(getBundleId())
                            .appVersion(getAppVersion())
                            .buildVersion(getBuildNumber())
                            .timeZone(getTimeZone())
                            .isRooted(isRooted())
                            .build()

                        // The value was assigned just above on this same thread, so the non-null
                        // assertion holds here.
                        deviceInfo!!
                    }
                }
        } else {
            // Refreshes only the volatile fields on the cached object; values such as make, model,
            // carrier, language and the advertising ID stay as they were first read.
            Single.fromCallable {
                deviceInfo!!
                    .setUserAgent(getUserAgent())
                    .setIpv4(getIpv4())
                    .setScreenHeightPixels(getScreenHeight())
                    .setScreenWidthPixels(getScreenWidth())
                    .setOrientation(getOrientation())
                    .setDeviceConnectionType(getConnectionType())
            }
        }
    }

    /**
     * Delegates to RootUtil.
     */
    internal fun isRooted() = RootUtil.isDeviceRooted()

    /**
     * Formats the current UTC offset as sign, two-digit hours and two-digit minutes. Example:
     * +5:30 is 19800000 ms, giving 5 hours and 330 % 60 = 30 minutes, so "+0530". For -3:30
     * (-12600000 ms) the parts are -3 and -30, and abs() turns them into "-0330".
     */
    internal fun getTimeZone(): String {
        val tz = TimeZone.getDefault()
        val cal = GregorianCalendar.getInstance(tz)
        // The offset is taken at the current instant, so it includes any daylight saving shift in
        // effect now.
        val offsetInMillis = tz.getOffset(cal.timeInMillis)

        return String.format(
            Locale.US, "%s%02d%02d", if (offsetInMillis >= 0) "+" else "-", abs(
                offsetInMillis / 3600000
            ), abs(offsetInMillis / 60000 % 60)
        )
    }

    /**
     * Returns -1 if the package info cannot be read.
     */
    internal fun getBuildNumber(): Int {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return pInfo.versionCode
        } catch (e: Throwable) {
            log.error(
                "error fetching app's build number",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                e
            )
        }

        return -1
    }

    /**
     * Returns an empty string when the package info lookup fails or the manifest has no version
     * name.
     */
    internal fun getAppVersion(): String {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return pInfo.versionName ?: ""
        } catch (e: Throwable) {
            log.error(
                "error fetching app's version",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                e
            )
        }

        return ""
    }

    /**
     * Returns an empty string, after logging, if reading the package name throws.
     */
    internal fun getBundleId(): String {
        try {
            return context.packageName
        } catch (e: Throwable) {
            log.error(
                "error fetching app's bundle id",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                e
            )
        }

        return ""
    }

    /**
     * Walks the interfaces and addresses in enumeration order and returns the first IPv4 address
     * that is not loopback. Returns an empty string when there is none or when enumeration throws.
     */
    internal fun getIpv4(): String {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement() as NetworkInterface
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val inetAddress = addresses.nextElement() as InetAddress
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress.toString()
                    }
                }
            }
        } catch (ex: Exception) {
            log.error(
                "error fetching ipv4 from device",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                ex
            )
        }

        return ""
    }

    /**
     * The region is the same two-letter country code, so the country and region in GeoLocation
     * always match.
     */
    private fun getRegion(): String {
        return getCountry()
    }

    /**
     * Uses the default Locale's country. Anything that is not exactly two letters, including an
     * empty country, is logged and replaced by "US".
     */
    private fun getCountry(): String {
        return Locale.getDefault().country.let {
            if (!isValidRegion(it)) {
                log.warning(
                    "error fetching country code from device",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE)
                )
                "US"
            } else {
                it
            }
        }
    }

    private fun isValidRegion(region: String) =
        region.isNotEmpty() && region.length == 2 && region[0].isLetter() && region[1].isLetter()

    /**
     * Both fields come from the device locale; no location services are queried.
     */
    internal fun getGeolocation(): GeoLocation {
        return GeoLocationBuilder()
            .country(getCountry())
            .region(getRegion())
            .build()
    }

    /**
     * Lookup failures are caught here and produce the literal "----" as the ID, so the error
     * handling in get() only sees errors raised outside this call.
     */
    private fun getIdForAdvertiser(): Single<String> {
        return Single.fromCallable {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (throwable: Throwable) {
                "----"
            }
        }
    }

    /**
     * Reads the JVM "http.agent" system property, falling back to an empty string when it is
     * unset.
     */
    internal fun getUserAgent(): String {
        return System.getProperty("http.agent").let {
            it ?: ""
        }
    }

    internal fun getOs(): Platform {
        return Platform.Android
    }

    internal fun getOsVersion(): String {
        return Build.VERSION.RELEASE.let {
            it ?: ""
        }
    }

    internal fun getMaker(): String {
        return Build.MANUFACTURER.let { it ?: "" }
    }

    internal fun getHardwareVersion(): String {
        return Build.HARDWARE.let { it ?: "" }
    }

    internal fun getModel(): String {
        return Build.MODEL.let { it ?: "" }
    }

    /**
     * Uses the system Resources' display metrics, so the values describe the whole display, not a
     * particular window. They are refreshed on every get() together with orientation.
     */
    internal fun getScreenWidth(): Long {
        return Resources.getSystem().displayMetrics.widthPixels.toLong()
    }

    internal fun getScreenHeight(): Long {
        return Resources.getSystem().displayMetrics.heightPixels.toLong()
    }

    /**
     * Undefined or any other configuration value maps to Invalid.
     */
    internal fun getOrientation(): Orientation {
        val orientation = Resources.getSystem().configuration.orientation
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            else -> Orientation.Invalid
        }
    }

    /**
     * Masking keeps only the screen-size bits, so undefined, small and normal sizes all fall
     * through to PhoneDeviceType.
     */
    internal fun getDeviceType(): DeviceType {
        val screenLayout =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // large (3) and xlarge (4) screens count as tablets
        return if (screenLayout >= 3) {
            DeviceType.TabletDeviceType
        } else {
            DeviceType.PhoneDeviceType
        }
    }

    /**
     * A code that is not exactly two letters is logged with its value and replaced by "en"; for
     * example, a three-letter code such as "fil" fails the length check. Valid codes are
     * lowercased with Locale.US, so the result does not depend on the device locale's case rules.
     */
    internal fun getLanguage(): String {
        return Locale.getDefault().language.let {
            if (!isValidLanguage(it)) {
                log.warning(
                    "error fetching language code from device",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE, "languageCode" to it)
                )
                "en"
            } else {
                it.lowercase(Locale.US)
            }
        }
    }

    private fun isValidLanguage(language: String) =
        language.isNotEmpty() && language.length == 2 && language[0].isLetter() && language[1].isLetter()

    /**
     * Returns the network operator name exactly as TelephonyManager reports it.
     */
    internal fun getCarrier(): String {
        return (context.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager).networkOperatorName
    }

    /**
     * A missing or disconnected active network gives InvalidDeviceConnectionType. Wi-Fi and
     * Ethernet map directly, and mobile networks are graded by subtype. Any other network type, or
     * an unlisted mobile subtype, gives UnrecognizedDeviceConnectionType.
     */
    fun getConnectionType(): DeviceConnectionType {
        val activeNetwork: NetworkInfo?
        val connectivity = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        activeNetwork = connectivity.activeNetworkInfo
        if (null != activeNetwork) {
            if (activeNetwork.isConnected) {
                return if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    DeviceConnectionType.WifiDeviceConnectionType
                } else if (activeNetwork.type == ConnectivityManager.TYPE_ETHERNET) {
                    DeviceConnectionType.EthernetDeviceConnectionType
                } else {
                    if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                        val networkType = activeNetwork.subtype
                        when (networkType) {
                            // GPRS, EDGE, CDMA, iDEN, 1xRTT and GSM are grouped as 2G.
                            TelephonyManager.NETWORK_TYPE_GPRS -> DeviceConnectionType.Cellular2gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_EDGE -> DeviceConnectionType.Cellular2gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_CDMA -> DeviceConnectionType.Cellular2gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_IDEN -> DeviceConnectionType.Cellular2gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_1xRTT -> DeviceConnectionType.Cellular2gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_GSM -> DeviceConnectionType.Cellular2gDeviceConnectionType

                            // UMTS, the EVDO revisions, the HSPA family, eHRPD and TD-SCDMA are
                            // grouped as 3G.
                            TelephonyManager.NETWORK_TYPE_UMTS -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_EVDO_0 -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_EVDO_A -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_HSDPA -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_HSUPA -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_HSPA -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_EVDO_B -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_EHRPD -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_HSPAP -> DeviceConnectionType.Cellular3gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> DeviceConnectionType.Cellular3gDeviceConnectionType

                            // LTE and IWLAN are reported as 4G.
                            TelephonyManager.NETWORK_TYPE_LTE -> DeviceConnectionType.Cellular4gDeviceConnectionType
                            TelephonyManager.NETWORK_TYPE_IWLAN -> DeviceConnectionType.Cellular4gDeviceConnectionType
                            // LTE carrier aggregation, hidden in the public SDK
                            19 -> DeviceConnectionType.Cellular4gDeviceConnectionType

                            else -> DeviceConnectionType.UnrecognizedDeviceConnectionType
                        }
                    } else {
                        DeviceConnectionType.UnrecognizedDeviceConnectionType
                    }
                }
            }
        }

        return DeviceConnectionType.InvalidDeviceConnectionType
    }

    /**
     * A fixed literal reported as the SDK version in every DeviceInfo.
     */
    internal fun getSdkVersion(): String = "5.1.0"
}
