package com.beltatia.platform.services.deviceinfo

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.deviceinfo.PlatformType
import com.beltatia.platform.api.deviceinfo.RegionInfo
import com.beltatia.platform.api.deviceinfo.SystemInfo
import com.beltatia.platform.api.deviceinfo.WildlifeApp
import java.util.Locale
import kotlin.math.abs

/**
 * Device information composed from the platform sources in [DeviceInfoDependencies].
 * Language, country, time-zone offset and Play Services availability are re-read on
 * every foregrounding; the GPU name is read lazily and cached once non-empty.
 */
internal class DeviceInfoImpl(private val dependencies: DeviceInfoDependencies) : DeviceInfoInternal {
    /** Language, country, time-zone offset and Play Services availability, read together
     * and replaced as one snapshot, so no reader mixes values from different refreshes. */
    private data class MutableValues(
        val languageCode: String,
        val countryCode: String,
        val timeZoneOffset: String,
        val isGooglePlayServicesAvailable: Boolean,
    )

    private val systemSource: DeviceInfoSystemSource = dependencies.system
    private val memory: DeviceInfoMemorySource = dependencies.memory
    private val installedAppsSource: DeviceInfoInstalledAppsSource = dependencies.installedApps
    private val catalog: List<WildlifeApp> = dependencies.catalog

    @Volatile
    private var mutable: MutableValues = readMutableValues()
    private var unsubscribeForeground: (() -> Unit)? = null

    /** The Analytics service the `DeviceParameters` event is sent to; `null` when unbound. */
    @Volatile
    private var analytics: Analytics? = null

    /** Cached renderer string once a read succeeded; re-attempted while it is empty. */
    @Volatile
    private var readGpuName: String? = null

    init {
        // Each foregrounding swaps in a whole new snapshot; the field is volatile, so readers see
        // either the old or the new one, never a mix.
        unsubscribeForeground = dependencies.lifecycle.subscribeForeground {
            mutable = readMutableValues()
        }
    }

    override fun whenGpuNameRead(callback: () -> Unit) = dependencies.gpu.whenRead(callback)

    /** Reads the GPU name, caching it once non-empty. */
    private val gpuName: String
        get() {
            // Reads the volatile field once. An empty result is not cached, so a later access
            // reads again; concurrent callers may both read, and the last non-empty write wins.
            var gpuName = readGpuName
            if (gpuName == null) {
                gpuName = dependencies.gpu.gpuName()
                if (gpuName.isNotEmpty()) {
                    readGpuName = gpuName
                }
            }
            return gpuName
        }

    /** Stops the foreground refresh. */
    override fun dispose() {
        // Clearing the handle makes a second dispose a no-op.
        unsubscribeForeground?.invoke()
        unsubscribeForeground = null
    }

    override val brand: String get() = systemSource.brand() ?: "UNDEFINED"

    override val device: String get() = systemSource.device() ?: "UNDEFINED"

    override val hardware: String get() = systemSource.hardware() ?: "UNDEFINED"

    override val model: String? get() = systemSource.deviceModel()

    override val languageCode: String get() = mutable.languageCode

    override val countryCode: String get() = mutable.countryCode

    override val isGooglePlayServicesAvailable: Boolean get() = mutable.isGooglePlayServicesAvailable

    override val timeZoneOffset: String get() = mutable.timeZoneOffset

    /**
     * `let` reads the snapshot once, so all three values come from the same refresh.
     */
    override val region: RegionInfo get() = mutable.let { RegionInfo(it.countryCode, it.languageCode, it.timeZoneOffset) }

    override val androidId: String
        get() {
            val androidId: String? = systemSource.androidId()
            // The id is lowercased before comparing, so INVALID_ANDROID_ID must stay lowercase for
            // the match to work.
            return if (androidId != null && androidId.lowercase(Locale.getDefault()) != INVALID_ANDROID_ID) androidId else ""
        }

    override val socManufacturer: String
        get() = socValue { systemSource.rawSocManufacturer() }

    override val socModel: String
        get() = socValue { systemSource.rawSocModel() }

    override val apiLevel: Int get() = systemSource.sdkInt()

    /**
     * Read once per instance and never refreshed, unlike availableMemoryMB().
     */
    private val totalMemorySize: Int by lazy { memory.totalMemoryMB() }

    override val systemVersion: String? get() = systemSource.systemVersion()

    override fun availableMemoryMB(): Long = memory.availableMemoryMB()

    override val system: SystemInfo
        get() = SystemInfo(
            PlatformType.ANDROID,
            systemVersion,
            totalMemorySize,
            gpuName,
            apiLevel,
            brand,
            device,
            isGooglePlayServicesAvailable,
            androidId,
            socManufacturer,
            socModel,
            hardware,
        )

    private fun socValue(raw: () -> String): String {
        // The API check runs before raw(), so the platform read is skipped below SOC_MIN_API.
        if (systemSource.sdkInt() < SOC_MIN_API) return ""
        val value = raw()
        return if (value.equals("unknown", ignoreCase = true)) "" else value
    }

    /**
     * Prefers the SIM country, then the network country (ignored on CDMA phones), then
     * the default locale's country; an invalid value is logged and replaced by "US".
     */
    private fun composeCountryCode(): String {
        var countryCode: String? = null
        try {
            countryCode = systemSource.simCountryIso()

            if (countryCode.isNullOrEmpty()) {
                countryCode = systemSource.networkCountryIso()

                // On CDMA phones the network country is discarded even when non-empty, so the
                // default locale decides.
                if (systemSource.isCdmaPhone() || countryCode.isNullOrEmpty()) {
                    countryCode = null
                }
            }
        } catch (ex: Exception) {
            DeviceInfoLog.w("Telephony region read failed", ex)
            countryCode = null
        }

        if (countryCode == null) {
            countryCode = systemSource.defaultCountry()
        }

        // isLetter() accepts any Unicode letter, not only ASCII.
        if (!countryCode.isTwoLetters()) {
            DeviceInfoLog.w("Illegal region code '${countryCode}'")
            countryCode = "US"
        }

        // Locale.US keeps the casing independent of the device locale; Turkish rules, for example,
        // would turn "i" into a dotted "İ".
        return countryCode.uppercase(Locale.US)
    }

    /** Default-locale language, validated like the country code. */
    private fun composeLanguageCode(): String {
        val languageCode: String = systemSource.defaultLanguage()

        if (!languageCode.isTwoLetters()) {
            DeviceInfoLog.w("Illegal language code '${languageCode}'")
            // Invalid input falls back to "en", mirroring the "US" country fallback.
            return "en"
        }

        return languageCode.lowercase(Locale.US)
    }

    /** The time-zone offset as `±HHMM`. */
    private fun composeTimeZoneOffset(): String {
        val offsetMillis = systemSource.timeZoneOffsetMillis()
        // The sign comes from offsetMillis and both parts use abs(), so sub-hour negative zones
        // keep their sign. -12_600_000 gives hours -3 and minutes -210 % 60 = -30, so "-0330";
        // -1_800_000 gives "-0030"; 19_800_000 gives "+0530".
        return String.format(
            Locale.US, "%s%02d%02d",
            if (offsetMillis >= 0) "+" else "-",
            abs(offsetMillis / 3_600_000),
            abs((offsetMillis / 60_000) % 60),
        )
    }

    private fun readMutableValues() = MutableValues(
        languageCode = composeLanguageCode(),
        countryCode = composeCountryCode(),
        timeZoneOffset = composeTimeZoneOffset(),
        isGooglePlayServicesAvailable = systemSource.isGooglePlayServicesAvailable(),
    )

    private fun String.isTwoLetters() = length == 2 && this[0].isLetter() && this[1].isLetter()

    /** The catalog apps whose package resolves to the process name of a catalog entry. */
    override fun installedApps(): List<WildlifeApp> {
        val installedApps = mutableListOf<WildlifeApp>()
        for (knownApp in catalog) {
            val processName: String? = installedAppsSource.installedProcessName(knownApp.packageName)

            // The entry added is the one whose package equals the resolved process name, which
            // need not be knownApp; two entries resolving to one process add it twice.
            val installedApp = processName?.let { process ->
                catalog.find { it.packageName == process }
            }

            if (installedApp != null) {
                installedApps.add(installedApp)
            }
        }
        return installedApps
    }

    override fun fetchInstalledWildlifeApps(callback: (List<WildlifeApp>) -> Unit) {
        // Runs synchronously on the caller's thread.
        callback(installedApps())
    }

    /**
     * Sends the `DeviceParameters` event with the given parameters (or, when they are
     * empty, the engine fields) merged with the Android fields. Returns `false` (and
     * warns) when no analytics service is bound.
     */
    override fun sendAnalytics(extraParameters: Map<String, String>): Boolean {
        // A local copy, so an unbind between the check and the send cannot null it.
        val targetAnalytics = analytics
        if (targetAnalytics == null) {
            DeviceInfoLog.w("No Analytics service bound; DeviceParameters not sent natively")
            return false
        }

        targetAnalytics.sendEvent(
            DEVICE_PARAMETERS_EVENT,
            (if (extraParameters.isEmpty()) dependencies.engineFields() else extraParameters) + androidFields(),
        )
        return true
    }

    /** Binding `null` stops forwarding. */
    override fun bindAnalytics(analytics: Analytics?) {
        this.analytics = analytics
    }

    /** The Android-specific `DeviceParameters` fields, with "UNDEFINED" fallbacks. */
    private fun androidFields(): Map<String, String> = mapOf(
        "androidDeviceGroupName" to brand + " " + device,
        "systemOnChip" to (systemOnChip() ?: "UNDEFINED"),
        "hardware" to hardware,
    )

    /** "Manufacturer Model" when both sub-parts are known, `null` when the model is
     * missing, the model alone when the manufacturer is missing. */
    private fun systemOnChip(): String? {
        // The model is read first; when it is empty the manufacturer is never read.
        val model = socValue { systemSource.rawSocModel() }
        if (model.isEmpty()) return null

        val manufacturer = socValue { systemSource.rawSocManufacturer() }
        return if (manufacturer.isNotEmpty()) "$manufacturer $model" else model
    }

    private companion object {
        const val INVALID_ANDROID_ID = "9774d56d682e549c"
        const val DEVICE_PARAMETERS_EVENT = "DeviceParameters"

        /** API level below which the SoC reads return "". */
        const val SOC_MIN_API = 31
    }
}
