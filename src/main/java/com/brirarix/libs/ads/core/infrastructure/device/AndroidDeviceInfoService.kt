/*
 * Collects a snapshot of device, app and network facts into a DeviceInfo for ad requests, exposed
 * as an RxJava Single so the work runs only when subscribed. When the stored deviceInfo field is
 * not yet initialized, get() first resolves the advertising id and app set id, logs them, and then
 * builds a complete DeviceInfo from the helper getters and the injected location, reachability,
 * memory and advertising-id services. When the field is initialized, get() copies it and
 * recomputes only the fields that can change between calls. Most helpers return an empty string or
 * a fixed fallback instead of throwing, logging the failure where they catch one.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.VisibleForTesting

import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.net.Inet4Address
import com.eldatec.libs.ads.core.infrastructure.auction.RootUtil
import java.net.NetworkInterface
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Collaborators are constructor-injected, so tests can replace the location, reachability, memory
 * and advertising-id sources.
 */
class AndroidDeviceInfoService(
        private val context: Context,
        private val locationService: LocationService,
        private val reachabilityService: ReachabilityService,
        private val deviceMemoryService: DeviceMemoryService,
        private val idForAdvertisingService: IdForAdvertisingService,
        private val scheduler: Scheduler = Schedulers.io()
) : DeviceInfoService {

    /**
     * When initialized, get() keeps its stable fields, such as geolocation, carrier, language and
     * app version, and refreshes the rest.
     */
    private lateinit var deviceInfo: DeviceInfo
    private val log = Logger(
            AndroidDeviceInfoService::class,
            LoggingPackage.DEVICE_INFO_SERVICE
    )

    /**
     * Each branch wraps its getters in fromCallable, so no device query runs until subscription,
     * and each subscription queries again.
     */
    override fun get(): Single<DeviceInfo> {

        // Full-build branch: the advertising id is fetched first, then paired with the app set id,
        // and only then are the remaining fields gathered.
        return if (!::deviceInfo.isInitialized) {
            with(RxUtils) {
                Single.fromCallable {
                    getIdForAdvertiser()
                }.flatMap {
                    mergeWithAppSetId(it)
                }.runOnIOReturnsOnIO()
            }.flatMap { ids ->
                log.debug(
                        message = "gaid/app set id",
                        payload = mapOf(
                                "type" to LogType.DEVICE_INFO_SERVICE,
                                "gaid" to ids.gaid,
                                "app_set_id" to ids.appSetId
                        )
                )
                // The Ids from the previous step are used for both idForAdvertiser and appSetId,
                // so these two fields always match what was just logged.
                Single.fromCallable {
                    DeviceInfo(
                            brirarixId = getBriraRixId(),
                            userAgent = getUserAgent(),
                            ipv4 = getIpv4(),
                            deviceType = getDeviceType(),
                            osVersion = getOsVersion(),
                            make = getMaker(),
                            model = getModel(),
                            hardwareVersion = getHardwareVersion(),
                            screenHeightPixels = getScreenHeight(),
                            screenWidthPixels = getScreenWidth(),
                            orientation = getOrientation(),
                            os = getOs(),
                            language = getLanguage(),
                            carrier = getCarrier(),
                            deviceConnectionType = reachabilityService.getConnectionType(),
                            idForAdvertiser = ids.gaid,
                            geoLocationInfo = locationService.getGeolocation(),
                            sdkVersion = getSdkVersion(),
                            bundleId = getBundleId(),
                            appVersion = getAppVersion(),
                            buildVersion = getBuildNumber(),
                            timeZone = locationService.getTimeZone(),
                            isRooted = isRooted(),
                            availableProcessors = getAvailableProcessors(),
                            deviceMemory = deviceMemoryService.get(),
                            webViewPackageVersion = getWebViewPackageVersion(),
                            appSetId = ids.appSetId
                    )
                }
            }
        } else {
            // Refresh branch: only the Brirarix id, user agent, IP, orientation, screen size,
            // connection type and memory are read again; every other field is carried over
            // unchanged from the stored instance.
            Single.fromCallable {
                deviceInfo.copy(
                        brirarixId = getBriraRixId(),
                        userAgent = getUserAgent(),
                        ipv4 = getIpv4(),
                        orientation = getOrientation(),
                        screenWidthPixels = getScreenWidth(),
                        screenHeightPixels = getScreenHeight(),
                        deviceConnectionType = reachabilityService.getConnectionType(),
                        deviceMemory = deviceMemoryService.get()
                )
            }
        }
    }

    /**
     * A null advertising id becomes a fixed placeholder string rather than an empty one, so the
     * field is never null.
     */
    private fun getIdForAdvertiser(): String {
        return idForAdvertisingService.getIdfa() ?: "----"
    }

    /**
     * Completes with an Ids that always carries the given advertising id; the app set id falls
     * back to EmptyAppSetId when the lookup returns null.
     */
    fun mergeWithAppSetId(idForAdvertiser: String): Single<Ids> {
        return Single.create<Ids> { emitter ->
            emitter.onSuccess(
                    Ids(
                            gaid = idForAdvertiser,
                            appSetId = idForAdvertisingService.getAppSetId() ?: Ids.EmptyAppSetId
                    )
            )
        }.timeout(
                3L,
                TimeUnit.SECONDS
        ).doOnError { error ->
            log.error(
                    "error fetching gaid/app set id",
                    mapOf("type" to LogType.DEVICE_ERROR),
                    error
            )
        }.onErrorReturnItem(
                Ids(
                        gaid = idForAdvertiser,
                        appSetId = Ids.EmptyAppSetId
                )
        )
    }

    /**
     * Returns an empty string when the advertising-id service has no Brirarix id.
     */
    internal fun getBriraRixId(): String {
        return idForAdvertisingService.getBrirarixId() ?: ""
    }

    @VisibleForTesting
    internal fun getUserAgent(): String {
        // Reads the JVM's http.agent system property, the platform's default HTTP user agent; an
        // empty string when it is unset.
        return System.getProperty("http.agent") ?: ""
    }

    @VisibleForTesting
    internal fun getIpv4(): String {
        // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
        // addresses are skipped even when they are the only ones.
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                val networkInterfaceAddresses = networkInterface.inetAddresses
                while (networkInterfaceAddresses.hasMoreElements()) {
                    val networkInterfaceAddress = networkInterfaceAddresses.nextElement()
                    if (!networkInterfaceAddress.isLoopbackAddress && networkInterfaceAddress is Inet4Address)
                        return networkInterfaceAddress.hostAddress
                }
            }
        } catch (ex: Exception) {
            log.error(
                    "error fetching ipv4 from device",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                    ex
            )
        }
        // Empty string when no interface has a non-loopback IPv4 address or enumeration failed.
        return ""
    }

    @VisibleForTesting
    internal fun getDeviceType(): DeviceType {
        // Masking keeps only the screen-size bits of screenLayout. LARGE and XLARGE count as
        // tablet, while SMALL, NORMAL and UNDEFINED count as phone.
        val layoutSize = Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return when {
            layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE -> DeviceType.TabletDeviceType
            else -> DeviceType.PhoneDeviceType
        }
    }

    @VisibleForTesting
    internal fun getOsVersion(): String {
        return Build.VERSION.RELEASE ?: ""
    }

    @SuppressLint("HardwareIds")
    @VisibleForTesting
    internal fun getHardwareVersion(): String {
        return Build.HARDWARE ?: ""
    }

    @VisibleForTesting
    internal fun getScreenWidth(): Long {
        // System resources give the whole display's metrics rather than this app's configuration;
        // the Int pixel count is widened to Long to fit DeviceInfo.
        return Resources.getSystem().displayMetrics.widthPixels.toLong()
    }

    @VisibleForTesting
    internal fun getScreenHeight(): Long {
        return Resources.getSystem().displayMetrics.heightPixels.toLong()
    }

    @VisibleForTesting
    internal fun getOrientation(): Orientation {
        // Any value other than landscape or portrait, such as undefined, maps to
        // Orientation.Invalid.
        return when (Resources.getSystem().configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
            else -> Orientation.Invalid
        }
    }

    @VisibleForTesting
    internal fun getOs(): Platform {
        return Platform.Android
    }

    @VisibleForTesting
    internal fun getMaker(): String {
        return Build.MANUFACTURER ?: ""
    }

    @VisibleForTesting
    internal fun getModel(): String {
        return Build.MODEL ?: ""
    }

    @VisibleForTesting
    internal fun getLanguage(): String {
        // Uses the default locale's language code, for example "en" from en_US.
        val languageCode = Locale.getDefault().language
        // Only two-letter codes pass; an empty code or a three-letter code such as "fil" fails
        // here and is reported as "en".
        if (!isValidLanguage(languageCode)) {
            log.warning(
                    message = "error fetching language code from device",
                    payload = mapOf(
                            "type" to LogType.DEVICE_INFO_SERVICE,
                            "languageCode" to languageCode
                    )
            )
            return "en"
        }
        // Lowercasing with Locale.US avoids locale-specific case rules, such as Turkish dotted and
        // dotless i, changing the code.
        return languageCode.lowercase(Locale.US)
    }

    @VisibleForTesting
    internal fun getCarrier(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // This is the name of the registered network operator as reported by TelephonyManager; it
        // is empty when there is none.
        return telephonyManager.networkOperatorName
    }

    @VisibleForTesting
    internal fun getSdkVersion(): String {
        // Hard-coded SDK version string; it must be edited by hand when the version changes.
        return "11.2.0"
    }

    @VisibleForTesting
    internal fun getAppVersion(): String {
        return try {
            // Reads this app's own package info; any failure is logged and reported as an empty
            // version name.
            context.packageManager.getPackageInfo(context.packageName, NO_FLAGS).versionName
        } catch (t: Throwable) {
            log.error(
                    "error fetching app's version",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                    t
            )
            ""
        }
    }

    @VisibleForTesting
    internal fun getBuildNumber(): Int {
        return try {
            // Uses the integer versionCode; -1 marks a failed lookup and is never a real build
            // number.
            context.packageManager.getPackageInfo(context.packageName, NO_FLAGS).versionCode
        } catch (t: Throwable) {
            log.error(
                    "error fetching app's build number",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                    t
            )
            -1
        }
    }

    @VisibleForTesting
    internal fun getBundleId(): String {
        return try {
            // The package name serves as the bundle id; a thrown error yields an empty string.
            context.packageName
        } catch (t: Throwable) {
            log.error(
                    "error fetching app's bundle id",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                    t
            )
            ""
        }
    }

    @VisibleForTesting
    internal fun isRooted(): Boolean {
        // Delegates the root check entirely to RootUtil.
        return RootUtil.isDeviceRooted()
    }

    @VisibleForTesting
    internal fun getAvailableProcessors(): Int {
        // Counts the processors available to the JVM at call time, which can be fewer than the
        // device has.
        return Runtime.getRuntime().availableProcessors()
    }

    private fun isValidLanguage(languageCode: String): Boolean {
        return languageCode.length == 2 &&
                languageCode[0].isLetter() &&
                languageCode[1].isLetter()
    }

    /**
     * Reports the version of the system WebView package. The two sentinel strings separate "not
     * installed" from "lookup failed", and only the second case is logged.
     */
    @VisibleForTesting
    internal fun getWebViewPackageVersion(): String {
        val packageManager = context.packageManager
        return try {
            packageManager
                    .getPackageInfo("com.google.android.webview", NO_FLAGS)
                    .versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "NO_WEBVIEW_PACKAGE_INSTALLED"
        } catch (t: Throwable) {
            log.error(
                    "error fetching webview package info",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                    t
            )
            "CANNOT_OBTAIN_WEBVIEW_PACKAGE"
        }
    }

    // flags passed to PackageManager.getPackageInfo
    private var NO_FLAGS = 0

    /**
     * Pairs the advertising id with the app set id so both travel through a single Rx emission.
     */
    data class Ids(val gaid: String, val appSetId: String) {
        companion object {
            const val EmptyGaid = ""
            const val EmptyAppSetId = ""
            /**
             * Ready-made instance with both ids empty.
             */
            val EmptyIds = Ids(EmptyGaid, EmptyAppSetId)
        }
    }
}
