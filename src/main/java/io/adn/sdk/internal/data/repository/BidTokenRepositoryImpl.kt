/*
 * Builds an ad-bid token: a JSON object of counters, dates, app, device and privacy flags and,
 * with consent, session, publisher-signal, system and advertising data. The codec serializes it,
 * and the result is returned as Base64 or as an encrypted string. buildBidToken bumps the counters
 * and calls createTokenJSONObject, which fills keys in a fixed order and delegates to the
 * JSONObject extension helpers. addConsentBasedData in turn calls addSystemInfo and
 * addAdvertisingInfo. Almost every platform reading is wrapped in runCatching, so a failing call
 * yields a sentinel such as -1, 0, an empty value or an omitted key instead of aborting the token.
 */
package io.adn.sdk.internal.data.repository

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import io.adn.sdk.internal.common.utils.DateKt.dateFormat
import io.adn.sdk.internal.common.utils.toBase64
import io.adn.sdk.internal.common.utils.DateKt.utcNow
import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSourceKt.CPU_DIR_REGEX
import io.adn.sdk.internal.data.api.local.EvrovelDetector
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.service.CellularNetworkInfo
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.di.modules.DataSourceModuleKt.getSdkConfigsDataSource
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig
import io.adn.sdk.publisher.AdnAdPlacement
import io.bidmachine.internal.U
import io.bidmachine.m

import java.io.File
import java.io.FileFilter
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.round

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds four counters as its own mutable state; everything else comes from injected sources, and
 * the Evrovel result is cached through evrovelDetector.
 */
internal class BidTokenRepositoryImpl(
    private val advertisingIdsDataSource: AdvertisingIdsDataSource,
    private val systemInfoDataSource: SystemInfoDataSource,
    private val appInfoDataSource: AppInfoDataSource,
    private val publisherSignalsDataSource: PublisherSignalsDataSource,
    private val privacyDataSource: PrivacyDataSource,
    private val evrovelDetector: EvrovelDetector,
    private val initConfig: RemoteInitConfig,
    private val networkStatusService: NetworkStatusServiceImpl,
    private val sdkSessionRepository: SdkSessionRepositoryImpl,
    private val assetDownloadMetricsRepository: AssetDownloadMetricsRepositoryImpl,
    private val deviceMetricsRepository: DeviceMetricsRepositoryImpl,
    private val tokenCodec: BidTokenCodecImpl,
) {

    /**
     * Counts every token this instance builds; incrementAndGet makes the first token 1 and keeps
     * concurrent callers from sharing an index.
     */
    private val tokenIndex = AtomicInteger(0)
    /**
     * The per-placement counters advance only for their own placement: after interstitial,
     * rewarded, interstitial, the global index is 3, the interstitial index 2 and the rewarded
     * index 1.
     */
    private val interstitialTokenIndex = AtomicInteger(0)
    private val rewardedTokenIndex = AtomicInteger(0)
    private val nativeTokenIndex = AtomicInteger(0)

    /**
     * Both counters are consumed before any JSON is built, so a later failure still leaves a gap
     * in the sequence. The when must name every placement because its value is used.
     */
    suspend fun buildBidToken(adFormat: AdnAdPlacement): String {
        val globalIndex = tokenIndex.incrementAndGet()
        val typeIndices = when (adFormat) {
            AdnAdPlacement.INTERSTITIAL -> interstitialTokenIndex.incrementAndGet()
            AdnAdPlacement.REWARDED -> rewardedTokenIndex.incrementAndGet()
            AdnAdPlacement.NATIVE -> nativeTokenIndex.incrementAndGet()
        }
        val json = createTokenJSONObject(globalIndex, typeIndices)
        val rawBytes = tokenCodec.serialize(json)

        // With encryption switched off by remote config, the token is plain Base64 of the
        // serialized bytes with no prefix.
        if (!initConfig.tokenEncryptionEnabled) {
            return rawBytes.toBase64()
        }

        // A successful encryption returns the payload prefixed with the literal "s1:". On failure,
        // a TokenEncryptError is reported with an AdRequest diagnostic event, and getOrElse below
        // returns plain Base64, so encryption errors never reach the caller.
        val encrypted = runCatching {
            val payload = tokenCodec.dataEncryptor.encrypt(rawBytes)
            "s1:$payload"
        }.onFailure { error ->
            tokenCodec.diagnosticReporter.reportFailure(
                DiagnosticEventBuilder.AdRequest(),
                AdException(AdError.TokenEncryptError, error.message),
            )
        }
        // Falls back to the unencrypted token when encryption fails
        return encrypted.getOrElse { rawBytes.toBase64() }
    }

    /**
     * Keys are written in order, and publisher signals merged later can overwrite keys written
     * before them.
     */
    private suspend fun createTokenJSONObject(globalIndex: Int, typeIndices: Int): JSONObject =
        JSONObject().apply {
            put("global_token_index", globalIndex)
            put("token_index", typeIndices)
            // utc_date comes from utcNow, and local_date formats the current Date with the shared
            // dateFormat.
            put("utc_date", utcNow())
            put("local_date", dateFormat.format(Date()))
            put("sdk_version", "4.30.0")
            put("app_version", appInfoDataSource.appVersion)
            // Booleans in the token are encoded as 1 or 0 rather than JSON true or false, as here
            // for test mode.
            put("test_mode", if (getSdkConfigsDataSource().isTestMode) 1 else 0)

            // Any orientation other than landscape, including undefined, is reported as
            // "portrait". An exception yields an empty string.
            val orientation = runCatching {
                if (systemInfoDataSource.context.resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
                ) "landscape" else "portrait"
            }.getOrDefault("")
            put("orientation", orientation)
            put("device_model", systemInfoDataSource.model)
            put("device_manufacturer", systemInfoDataSource.manufacturer)

            // Heuristic based on well-known emulator build properties
            val isEmulator = runCatching {
                // 1 when any build-property check matches, 0 when none do, and -1 if reading the
                // properties threw.
                val fingerprint = Build.FINGERPRINT
                val model = Build.MODEL
                val hardware = Build.HARDWARE
                val emulatorBuild = fingerprint.startsWith("generic") ||
                    fingerprint.startsWith("unknown") ||
                    model.contains("google_sdk") ||
                    model.contains("Emulator") ||
                    model.contains("Android SDK built for x86") ||
                    Build.MANUFACTURER.contains("Genymotion") ||
                    (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                    Build.PRODUCT == "google_sdk" ||
                    hardware.contains("goldfish") ||
                    hardware.contains("ranchu")
                if (emulatorBuild) 1 else 0
            }.getOrDefault(-1)
            put("is_emulator", isEmulator)

            val isRooted = runCatching {
                // 1 when the su check succeeds or the build tags contain "test-keys". Null TAGS
                // counts as no match.
                if (SystemInfoDataSource.checkSuBinary() || Build.TAGS?.contains("test-keys") == true) 1 else 0
            }.getOrDefault(-1)
            put("is_rooted", isRooted)

            // Consent-based data is added only when consent is given and do-not-sell is off, for
            // example consent true with doNotSell true adds nothing.
            val consentData = privacyDataSource.cached
            if (consentData.hasUserConsent && !consentData.doNotSell) {
                addConsentBasedData()
            }
            // These two flags are written whatever their values, so every token carries them.
            val privacyInfo = privacyDataSource.cached
            put("do_not_sell", if (privacyInfo.doNotSell) 1 else 0)
            put("ads_consent_given", if (privacyInfo.hasUserConsent) 1 else 0)
            // The limit-ad-tracking flag and app-set scope are added outside the consent check,
            // while gaid and appset_id are added only inside it.
            addLimitAdTrackingFlag()
            addAppSetIdScope()
        }

    /**
     * Runs only under consent; besides its own keys it adds the system and advertising sections.
     */
    private suspend fun JSONObject.addConsentBasedData() {
        // A cached value wins. On a miss, the result is true if any configured class name loads
        // with Class.forName, false for an empty list, and it is stored so later tokens skip the
        // lookups.
        val isEvrovelIncluded = evrovelDetector.cached ?: initConfig.evrovelClassNames
            .any { className -> runCatching { Class.forName(className) }.isSuccess }
            .also { evrovelDetector.cached = it }

        put("is_evrovel_included", isEvrovelIncluded)

        // Signals JSON is merged with the signals map, map entries taking precedence
        runCatching {
            // The whole merge sits in one runCatching, so malformed signals JSON drops the map
            // entries too. Keys written after this block override any same-named signal.
            val signals = publisherSignalsDataSource.signalsJson?.let { JSONObject(it) } ?: JSONObject()
            publisherSignalsDataSource.signalsMap?.forEach { (key, value) ->
                signals.put(key, value)
            }
            for (key in signals.keys()) {
                put(key, signals.get(key))
            }
        }

        val sessionInfo = sdkSessionRepository.cache

        (sessionInfo.installDate ?: sdkSessionRepository.appOpenDate)?.let {
            put("native_app_install_date_v2", it)
        }

        put("native_app_open_count_since_install_v2", sessionInfo.appOpenCount)
        put("native_session_count_since_install_v2", sessionInfo.sessionCount)
        put("native_app_open_date_v2", sdkSessionRepository.appOpenDate)
        sessionInfo.lastAppOpenDate?.let { put("native_previous_app_open_date_v2", it) }

        val sessionStartDate = sdkSessionRepository.sessionStartDate
        // Session time in whole seconds: a start 90,500 ms ago gives 90.5, which toInt truncates
        // to 90.
        put(
            "native_total_time_v2",
            m.coerceAtLeast((System.currentTimeMillis() - sessionStartDate) / 1000.0).toInt(),
        )

        addSystemInfo()

        U.putIfNotNull(this, "thermal_state", deviceMetricsRepository.getCurrentThermalState())
        // Null when there is no ActivityManager or the call throws; otherwise 1 or 0.
        val lowMemory = runCatching {
            deviceMetricsRepository.activityManager?.let { activityManager ->
                ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }.lowMemory
            }
        }.getOrNull()
        U.putIfNotNull(this, "has_memory_warning", lowMemory?.let { if (it) 1 else 0 })

        addAdvertisingInfo()

        // Copies the queue while holding its monitor, so the loop below iterates a snapshot rather
        // than the live queue.
        val downloadInfo = synchronized(assetDownloadMetricsRepository.downloadInfoQueue) {
            assetDownloadMetricsRepository.downloadInfoQueue.toList()
        }

        val assetsDownloads = JSONArray()

        // Each queued download becomes one object with four fields, kept in queue order.
        downloadInfo.forEach { assetDownloadInfo ->
            val assetInfo = JSONObject()

            assetInfo.put("date", assetDownloadInfo.date)
            assetInfo.put("download_success", assetDownloadInfo.downloadSuccess)
            assetInfo.put("downloaded_size", assetDownloadInfo.downloadedSize)
            assetInfo.put("download_duration", assetDownloadInfo.downloadDuration)

            assetsDownloads.put(assetInfo)
        }

        put("last_x_assets_downloads_info", assetsDownloads)
    }

    /**
     * Adds 1 or 0 for the ad-tracking limit and maps it to a status string: false gives
     * "Authorized", true gives "Denied", and no info gives "NotDetermined", which is always
     * written.
     */
    private suspend fun JSONObject.addLimitAdTrackingFlag() {
        val advertisingInfo = advertisingIdsDataSource.getAdvertisingInfo()
        U.putIfNotNull(
            this,
            "limit_ad_tracking",
            advertisingInfo?.limitAdTrackingEnabled?.let { if (it) 1 else 0 },
        )

        val idfaAuthorizationStatus = when (advertisingInfo?.limitAdTrackingEnabled) {
            false -> "Authorized"
            true -> "Denied"
            null -> "NotDetermined"
        }

        put("idfa_authorization_status", idfaAuthorizationStatus)
    }

    /**
     * Each helper calls getAdvertisingInfo again instead of sharing one result.
     */
    private suspend fun JSONObject.addAdvertisingInfo() {
        val advertisingInfo = advertisingIdsDataSource.getAdvertisingInfo()

        U.putIfNotNull(this, "gaid", advertisingInfo?.advertisingId)
        U.putIfNotNull(this, "appset_id", advertisingInfo?.appSetId)
    }

    private suspend fun JSONObject.addAppSetIdScope() {
        val advertisingInfo = advertisingIdsDataSource.getAdvertisingInfo()

        U.putIfNotNull(this, "appset_id_scope", advertisingInfo?.appSetIdScope)
    }

    /**
     * Reads the screen size first; every other reading uses the data source's context.
     */
    private suspend fun JSONObject.addSystemInfo() {
        val screenSize = systemInfoDataSource.screenSize()
        val context = systemInfoDataSource.context

        // Reads the system setting with a default of 0, so a missing value gives 0; -1 only on an
        // exception.
        val airplaneModeEnabled = runCatching {
            if (Settings.System.getInt(context.contentResolver, "airplane_mode_on", 0) != 0) 1 else 0
        }.getOrDefault(-1)
        put("airplane_mode_enable", airplaneModeEnabled)
        put("connectivity", networkStatusService.currentConnectionType())

        // The run label lets a missing network or capabilities return false early. Exceptions also
        // give false, so vpn_active is always 0 or 1.
        val vpnActive = run {
            runCatching {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork ?: return@run false
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return@run false
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            }.getOrDefault(false)
        }
        put("vpn_active", if (vpnActive) 1 else 0)

        // A missing telephony service yields CellularNetworkInfo.UNKNOWN, as does any exception.
        val carrier = run {
            runCatching {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    ?: return@run CellularNetworkInfo.UNKNOWN
                val networkOperator = telephonyManager.networkOperator ?: ""
                // The operator code is MCC (3 digits) followed by MNC (2-3 digits)
                val mccMnc = if (networkOperator.length in 5..6 && networkOperator.all { it.isDigit() }) {
                    val mcc = networkOperator.take(3).toIntOrNull()
                    val mnc = networkOperator.substring(3).toIntOrNull()
                    if (mcc != null && mnc != null) mcc to mnc else null
                } else {
                    null
                }
                // Trimmed and lowercased with Locale.ROOT, so the device's default locale does not
                // change the result.
                val carrierName = telephonyManager.networkOperatorName?.trim()?.lowercase(Locale.ROOT) ?: ""
                CellularNetworkInfo(carrierName, mccMnc?.first, mccMnc?.second)
            }.getOrDefault(CellularNetworkInfo.UNKNOWN)
        }
        put("carrier_name", carrier.carrierName)
        putOpt("mcc", carrier.mcc)
        putOpt("mnc", carrier.mnc)

        // Readings outside 0..100 become null, as does any exception.
        val batteryLevel = runCatching {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).takeIf { it in 0..100 }
        }.getOrNull()
        U.putIfNotNull(this, "battery", batteryLevel)

        val batterySaverEnabled = runCatching {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isPowerSaveMode) 1 else 0
        }.getOrDefault(-1)
        put("battery_saver_enable", batterySaverEnabled)

        val charging = runCatching {
            // A null receiver returns the last battery broadcast without registering anything. A
            // missing extra gives -1, which counts as not charging (0).
            val plugged = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
            ) 1 else 0
        }.getOrDefault(-1)
        put("batt_charge", charging)
        put("bluetooth", 0)

        val darkModeEnabled = runCatching {
            // Masks uiMode to the night bits; only UI_MODE_NIGHT_YES counts as dark mode.
            val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) 1 else 0
        }.getOrDefault(-1)
        put("dark_mode_enable", darkModeEnabled)

        // Converts bytes to MiB with integer division: 2,000,000 available blocks of 4096 bytes
        // give 8,192,000,000 bytes, which is 7812.
        val availableDiskSpace = runCatching {
            val stat = StatFs(Environment.getDataDirectory().path)
            (stat.availableBlocksLong * stat.blockSizeLong / 1048576).toInt()
        }.getOrDefault(-1)
        put("available_disk_space", availableDiskSpace)

        val totalDiskSpace = runCatching {
            val stat = StatFs(Environment.getDataDirectory().path)
            (stat.blockCountLong * stat.blockSizeLong / 1048576).toInt()
        }.getOrDefault(-1)
        put("total_disk_space", totalDiskSpace)

        // readMemoryInfo is called once per key; a null result gives -1 for that key.
        put("free_ram", systemInfoDataSource.readMemoryInfo()?.let { (it.availMem / 1048576L).toInt() } ?: -1)
        put("total_ram", systemInfoDataSource.readMemoryInfo()?.let { (it.totalMem / 1048576L).toInt() } ?: -1)

        val doNotDisturbEnabled = runCatching {
            // getInt without a default throws when zen_mode is absent, and that case becomes -1.
            if (Settings.Global.getInt(context.contentResolver, "zen_mode") != 0) 1 else 0
        }.getOrDefault(-1)
        put("do_not_dist", doNotDisturbEnabled)

        // A missing audio service gives 0, but an exception gives -1. Any wired or Bluetooth A2DP
        // or SCO output counts as a headset.
        val headset = run {
            runCatching {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                    ?: return@run 0
                val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                val hasHeadset = devices.any { device ->
                    device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                }
                if (hasHeadset) 1 else 0
            }.getOrDefault(-1)
        }
        put("headset", headset)

        val soundEnabled = run {
            runCatching {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    ?: return@run 0
                // Only the normal ringer mode counts; vibrate and silent give 0.
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) 1 else 0
            }.getOrDefault(-1)
        }
        put("sound_enable", soundEnabled)

        val volumeLevel = run {
            runCatching {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    ?: return@run 0f
                // Music-stream volume as a fraction: 7 of 15 is about 0.4667, which becomes 46.67
                // and rounds to 47. A missing service or an exception gives 0.
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            }.getOrDefault(0f)
        }
        put("volume_level", round(volumeLevel * 100.0).toInt())
        put("ppi", systemInfoDataSource.ppi)

        put("screen_width", screenSize.widthPixels)
        put("screen_height", screenSize.heightPixels)
        put("is_walking", 0)

        val glesVersion = runCatching {
            // Null when there is no ActivityManager or configuration info; null results go through
            // U.putIfNotNull.
            systemInfoDataSource.activityManager?.deviceConfigurationInfo?.glEsVersion
        }.getOrNull()
        U.putIfNotNull(this, "opengl_version", glesVersion)

        // Counts CPU core directories, falling back to the runtime's processor count
        val cpuCount = runCatching {
            // Counts entries whose names match CPU_DIR_REGEX. A null listing or zero matches falls
            // back to availableProcessors, so -1 appears only on an exception.
            File("/sys/devices/system/cpu/")
                .listFiles(FileFilter { file -> CPU_DIR_REGEX.matches(file.name) })
                ?.size
                ?.takeIf { it > 0 }
                ?: Runtime.getRuntime().availableProcessors()
        }.getOrDefault(-1)
        put("cpu_count", cpuCount)

        val webViewVersion = runCatching { WebView.getCurrentWebViewPackage()?.versionName }.getOrNull()
        U.putIfNotNull(this, "webview_version", webViewVersion)

        // Boot time is sent only when remote config enables it.
        if (initConfig.bootTimeEnabled) {
            put("boot_time", systemInfoDataSource.bootTime)
        }

        // Holds at most one language, from the current input method subtype. It is empty when
        // there is no manager, no subtype, a blank locale or an error, and is always written as a
        // JSON array.
        val languages: List<String> = run {
            runCatching {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    ?: return@run emptyList()
                val locale = inputMethodManager.currentInputMethodSubtype?.locale
                if (!locale.isNullOrEmpty()) listOf(locale) else emptyList()
            }.getOrDefault(emptyList())
        }

        put("keyboard_lang", JSONArray(languages))
    }
}
