/*
 * Converts one flat analytics JSON object into serialized AnalyticsData protobuf bytes, and
 * collects problems as text messages instead of stopping. convertToProto visits every top-level
 * key. Keys that FeatureKey.fromKey maps go through setFieldValue, which reads scalars with typed
 * getters and hands nested objects and arrays to the convert* methods further down. Top-level keys
 * that match no FeatureKey key are copied into a JSON string in extraSignals. A single mutable
 * errors list is passed down through every call, so messages from any nesting depth end up in the
 * one ProtoConversionResult that is returned.
 */
package adn.analytics

import adn.analytics.Analytics.AdInfo
import adn.analytics.Analytics.AnalyticsData
import adn.analytics.Analytics.AssetDownloadInfo
import adn.analytics.Analytics.Attribution
import adn.analytics.Analytics.LastClick
import adn.analytics.Analytics.PerformanceMetrics
import adn.analytics.Analytics.Purchase
import adn.analytics.Analytics.RevenueGeneration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Has no fields, so one instance can serve many conversions. Each call to convertToProto creates
 * its own builder and its own errors list, and nothing carries over between calls.
 */
class AdnDataConverter {

    /**
     * Convert JSONObject to protobuf AnalyticsData
     * Returns the protobuf bytes together with the list of error messages
     */
    fun convertToProto(jsonData: JSONObject): ProtoConversionResult {
        // Every helper below appends to this list. It comes back to the caller beside the bytes
        // and is not thrown, so a caller has to inspect it to learn that some fields were dropped.
        val errors = mutableListOf<String>()
        // Starts with every field at its proto default. A field only changes when a branch in
        // setFieldValue or the extraSignals step writes it.
        val analyticsBuilder = AnalyticsData.newBuilder()

        // Map known fields with error tracking
        for (key in jsonData.keys()) {
            // The key comes from keys(), so get always finds it. A JSON null comes back from
            // org.json as JSONObject.NULL, not as Kotlin null, which is why setFieldValue can take
            // a non-null Any.
            val value = jsonData.get(key)
            // Keys that fromKey cannot map are skipped here and are picked up later by
            // extractUnknownFields. A JSONObject holds each key once, so each builder field,
            // repeated fields included, is written by at most one setFieldValue call.
            val featureKey = FeatureKey.fromKey(key) ?: continue
            setFieldValue(analyticsBuilder, featureKey, value, jsonData, errors)
        }

        // Extract unknown fields as extra_signals JSON
        val extraSignals = extractUnknownFields(jsonData)
        // Only written when at least one unknown key exists, so input made only of known keys
        // leaves extraSignals at its default. Example: if the only unknown key is foo, holding 1,
        // extraSignals becomes the text {"foo":1}.
        if (extraSignals.length() > 0) {
            // Stored as serialized JSON text, not as structured proto data, so a consumer has to
            // parse this string again to read the extra keys.
            analyticsBuilder.extraSignals = extraSignals.toString()
        }

        // The message is built and serialized here. Callers get bytes rather than the
        // AnalyticsData object, and the errors list in the order its entries were appended.
        return ProtoConversionResult(analyticsBuilder.build().toByteArray(), errors)
    }

    /**
     * Extract all fields not defined in the schema as a JSONObject
     */
    private fun extractUnknownFields(jsonData: JSONObject): JSONObject {
        // Only the top level is examined. Unexpected keys nested inside objects handled by the
        // convert* methods are dropped and never reach this object.
        val unknownFields = JSONObject()

        // Create a set of all known JSON keys from FeatureKey
        val knownKeys = FeatureKey.values().map { it.key }.toSet()

        // Add all unknown fields to extra_signals
        for (key in jsonData.keys()) {
            // This check uses the enum keys directly, not fromKey. A key lands in extraSignals
            // exactly when no FeatureKey carries that key string.
            if (!knownKeys.contains(key)) {
                // Values are copied unchanged, so nested objects, arrays and numbers keep their
                // JSON form inside extraSignals.
                unknownFields.put(key, jsonData.get(key))
            }
        }

        return unknownFields
    }

    /**
     * Set field value in proto builder for known schema fields with error tracking
     */
    private fun setFieldValue(
        builder: Analytics.AnalyticsData.Builder,
        featureKey: FeatureKey,
        value: Any,
        jsonData: JSONObject,
        errors: MutableList<String>
    ) {
        // Scalar branches pass this key to a typed getter that reads jsonData again. Object and
        // array branches work on value directly through an is check.
        val jsonKey = featureKey.key

        // Each branch leaves its builder field untouched when its getter returns null or when
        // value has another type, so missing or unusable input ends up as the proto default.
        // Object and array branches have no else path, so a wrong-typed value there adds nothing
        // to errors.
        when (featureKey) {
            // String fields
            FeatureKey.UNITY_VERSION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                // All string branches share this shape. getStringOrNullWithError receives the
                // shared errors list, and only a non-null result reaches the builder.
                builder.unityVersion = it
            }

            FeatureKey.VSAUCE_VERSION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.vsauceVersion = it
            }

            FeatureKey.SESSION_ID -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.sessionId = it
            }

            FeatureKey.INSTALL_DATE -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.installDate = it
            }

            FeatureKey.SESSION_START_DATE -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                // Like every other scalar branch, this one uses jsonKey rather than the
                // already-fetched value, so the getter decides how a number or JSONObject.NULL
                // under a string key is treated.
                builder.sessionStartDate = it
            }

            FeatureKey.VAN_USER_ID -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.vanUserId = it
            }

            FeatureKey.VAN_IMPRESSION_ID -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.vanImpressionId = it
            }

            FeatureKey.VAN_FS_IMPRESSION_ID -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.vanFsImpressionId = it
            }

            FeatureKey.VAN_RV_IMPRESSION_ID -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.vanRvImpressionId = it
            }

            FeatureKey.MMP_ID -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.mmpId = it
            }

            FeatureKey.IDFA_AUTHORIZATION_STATUS -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.idfaAuthorizationStatus = it
            }

            FeatureKey.CONNECTIVITY -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.connectivity = it
            }

            FeatureKey.CARRIER_NAME -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.carrierName = it
            }

            FeatureKey.GAID -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.gaid = it
            }

            FeatureKey.APPSET_ID -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.appsetId = it
            }

            FeatureKey.UTC_DATE -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.utcDate = it
            }

            FeatureKey.LOCAL_DATE -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.localDate = it
            }

            FeatureKey.SDK_VERSION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.sdkVersion = it
            }

            FeatureKey.APP_VERSION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.appVersion = it
            }

            FeatureKey.DEVICE_MODEL -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.deviceModel = it
            }

            FeatureKey.DEVICE_MANUFACTURER -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.deviceManufacturer = it
            }

            FeatureKey.ORIENTATION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.orientation = it
            }

            FeatureKey.DATE -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.date = it
            }

            FeatureKey.IDFV -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.idfv = it
            }

            FeatureKey.IDFA -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.idfa = it
            }

            FeatureKey.APPSTORE_ID -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.appstoreId = it
            }

            FeatureKey.PLUGIN_VERSION -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.pluginVersion = it
            }

            FeatureKey.PREV_SESSION_START_DATE -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.prevSessionStartDate = it
            }

            FeatureKey.NATIVE_APP_INSTALL_DATE_V2 -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.nativeAppInstallDateV2 = it
            }

            FeatureKey.NATIVE_APP_OPEN_DATE_V2 -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.nativeAppOpenDateV2 = it
            }

            FeatureKey.NATIVE_PREVIOUS_APP_OPEN_DATE_V2 -> getStringOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.nativePreviousAppOpenDateV2 = it
            }

            // Int fields
            FeatureKey.APP_OPEN_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                // Int branches read through getIntOrNullWithError. Flag-like features in this
                // group, such as the HAS_ and IS_ entries, are therefore stored as integers, not
                // booleans.
                builder.appOpenCountSinceInstall = it
            }

            FeatureKey.SESSION_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.sessionCountSinceInstall = it
            }

            FeatureKey.GAME_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.gameCountSinceInstall = it
            }

            FeatureKey.GAME_COUNT -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.gameCount = it
            }

            FeatureKey.GAME_COUNT_SUCCESS -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.gameCountSuccess = it
            }

            FeatureKey.PLAY_TIME -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.playTime = it
            }

            FeatureKey.TOTAL_TIME -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.totalTime = it
            }

            FeatureKey.FS_LOAD_INDEX -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.fsLoadIndex = it
            }

            FeatureKey.RV_LOAD_INDEX -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.rvLoadIndex = it
            }

            FeatureKey.FS_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.fsCountSinceInstall = it
            }

            FeatureKey.RV_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.rvCountSinceInstall = it
            }

            FeatureKey.FS_CLICK_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.fsClickCountSinceInstall = it
            }

            FeatureKey.RV_CLICK_COUNT_SINCE_INSTALL -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.rvClickCountSinceInstall = it
            }

            FeatureKey.COUNT_REQ -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.countReq = it
            }

            FeatureKey.HAS_SKIP_PRIOR_RV -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                // Stored as an Int like the counters around it. Whatever coercion happens to
                // non-integer JSON is decided inside getIntOrNullWithError.
                builder.hasSkipPriorRv = it
            }

            FeatureKey.ADS_CONSENT_GIVEN -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.adsConsentGiven = it
            }

            FeatureKey.IS_PREMIUM -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.isPremium = it
            }

            FeatureKey.AIRPLANE_MODE_ENABLE -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.airplaneModeEnable = it
            }

            FeatureKey.BATTERY -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.battery = it
            }

            FeatureKey.BATTERY_SAVER_ENABLE -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.batterySaverEnable = it
            }

            FeatureKey.BATT_CHARGE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.battCharge = it
            }

            FeatureKey.DO_NOT_DIST -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.doNotDist = it
            }

            FeatureKey.LIMIT_AD_TRACKING -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.limitAdTracking = it
            }

            FeatureKey.GLOBAL_TOKEN_INDEX -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.globalTokenIndex = it
            }

            FeatureKey.TOKEN_INDEX -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.tokenIndex = it
            }

            FeatureKey.TEST_MODE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.testMode = it
            }

            FeatureKey.IS_EMULATOR -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.isEmulator = it
            }

            FeatureKey.IS_ROOTED -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.isRooted = it
            }

            FeatureKey.BLUETOOTH -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.bluetooth = it
            }

            FeatureKey.DARK_MODE_ENABLE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.darkModeEnable = it
            }

            FeatureKey.HEADSET -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.headset = it
            }

            FeatureKey.SOUND_ENABLE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.soundEnable = it
            }

            FeatureKey.PPI -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.ppi = it
            }

            FeatureKey.MCC -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.mcc = it
            }

            FeatureKey.MNC -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.mnc = it
            }

            FeatureKey.VPN_ACTIVE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.vpnActive = it
            }

            FeatureKey.IS_WALKING -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.isWalking = it
            }

            FeatureKey.DO_NOT_SELL -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.doNotSell = it
            }

            FeatureKey.APPSET_ID_SCOPE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.appsetIdScope = it
            }

            FeatureKey.NATIVE_TOTAL_TIME_V2 -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.nativeTotalTimeV2 = it
            }

            FeatureKey.NATIVE_APP_OPEN_COUNT_SINCE_INSTALL_V2 -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.nativeAppOpenCountSinceInstallV2 = it
            }

            FeatureKey.NATIVE_SESSION_COUNT_SINCE_INSTALL_V2 -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.nativeSessionCountSinceInstallV2 = it
            }

            FeatureKey.IS_EVROVEL_INCLUDED -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                // This is the last of the first Int group. Further Int fields appear again below,
                // among the display, memory, volume and CPU branches.
                builder.isEvrovelIncluded = it
            }

            // Long fields
            FeatureKey.AVAILABLE_DISK_SPACE -> getLongOrNullWithError(jsonData, jsonKey, errors)?.let {
                // Disk space, RAM, boot time and the time since the last low-memory warning go
                // through the Long getter, because these builder fields take Long values.
                builder.availableDiskSpace = it
            }

            FeatureKey.TOTAL_DISK_SPACE -> getLongOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.totalDiskSpace = it
            }

            // Revenue generation objects
            FeatureKey.REV_GEN -> {
                if (value is JSONObject) {
                    // Both revenue keys share convertRevenueGeneration. A non-object value, such
                    // as a number or JSONObject.NULL, is skipped without an errors entry.
                    builder.revGen = convertRevenueGeneration(value, errors)
                }
            }

            FeatureKey.REV_GEN_SINCE_INSTALL -> {
                if (value is JSONObject) {
                    // Same converter, separate builder field. Each call creates a fresh
                    // RevenueGeneration, so the two fields never share state.
                    builder.revGenSinceInstall = convertRevenueGeneration(value, errors)
                }
            }

            // Object fields
            FeatureKey.PERF_METRICS -> {
                if (value is JSONObject) {
                    // An empty JSON object still assigns a PerformanceMetrics message, so the
                    // field counts as present even though every value inside it is default.
                    builder.perfMetrics = convertPerformanceMetrics(value, errors)
                }
            }

            FeatureKey.ATTRIBUTION -> {
                if (value is JSONObject) {
                    // Assigned whenever value is a JSONObject, so an empty object gives an
                    // all-default Attribution rather than an unset field.
                    builder.attribution = convertAttribution(value, errors)
                }
            }

            FeatureKey.HAS_LAST_CLICK -> {
                if (value is JSONObject) {
                    // A JSON object becomes a LastClick message with integer fs and rv, taken from
                    // convertLastClick.
                    builder.hasLastClick = convertLastClick(value, errors)
                }
            }

            // Array/Repeated fields
            FeatureKey.LAST_X_SESSION_DESC -> {
                if (value is JSONArray) {
                    // addAll appends to the repeated field. Element positions follow the JSON
                    // array, placeholder entries included, so index i here matches index i in the
                    // input.
                    builder.addAllLastXSessionDesc(convertAdInfoList(value, errors))
                }
            }

            FeatureKey.PREV_X_SESSION_DESC -> {
                if (value is JSONArray) {
                    // Same conversion as the other session lists. An empty JSON array adds
                    // nothing, and a non-array value is skipped without an errors entry.
                    builder.addAllPrevXSessionDesc(convertAdInfoList(value, errors))
                }
            }

            FeatureKey.FIRST_X_SESSION_DESC -> {
                if (value is JSONArray) {
                    builder.addAllFirstXSessionDesc(convertAdInfoList(value, errors))
                }
            }

            FeatureKey.PURCHASE_SINCE_INSTALL -> {
                if (value is JSONArray) {
                    // Each purchase element goes through convertPurchaseList, and non-object
                    // elements become default Purchase entries at their own index.
                    builder.addAllPurchaseSinceInstall(convertPurchaseList(value, errors))
                }
            }

            // String arrays
            FeatureKey.KEYBOARD_LANG -> {
                if (value is JSONArray) {
                    // toStringList takes no errors list, so nothing from this branch is reported,
                    // whatever the elements contain.
                    builder.addAllKeyboardLang(toStringList(value))
                }
            }

            // Struct fields
            FeatureKey.CONTEXTSDK_SIGNALS -> {
                if (value is JSONObject) {
                    // The whole object goes to toProtobufStruct together with errors. Keys inside
                    // it are not checked against FeatureKey and do not reach extraSignals.
                    builder.contextsdkSignals = toProtobufStruct(value, errors)
                }
            }

            // Asset download info array
            // Only set if array is non-empty
            FeatureKey.LAST_X_ASSETS_DOWNLOADS_INFO -> {
                // An empty array would add nothing through addAll either, so the length check only
                // skips the call. A non-array value is skipped without an errors entry.
                if (value is JSONArray && value.length() > 0) {
                    builder.addAllLastXAssetsDownloadsInfo(
                        convertAssetDownloadInfoList(
                            value,
                            errors
                        )
                    )
                }
            }

            // Resource monitoring fields (Long)
            FeatureKey.FREE_RAM -> getLongOrNullWithError(jsonData, jsonKey, errors)?.let {
                // RAM sizes use the Long getter, in line with the disk-space fields above.
                builder.freeRam = it
            }

            FeatureKey.TOTAL_RAM -> getLongOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.totalRam = it
            }

            // Display fields (Int)
            FeatureKey.SCREEN_WIDTH -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                // Width and height are stored as separate Int fields, and nothing here ties one to
                // the other.
                builder.screenWidth = it
            }

            FeatureKey.SCREEN_HEIGHT -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.screenHeight = it
            }

            // Memory warning fields
            FeatureKey.THERMAL_STATE -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.thermalState = it
            }

            FeatureKey.LOW_MEMORY_WARNING_COUNT -> getIntOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                builder.lowMemoryWarningCount = it
            }

            FeatureKey.TIME_SINCE_LAST_LOW_MEMORY_WARNING -> getLongOrNullWithError(
                jsonData,
                jsonKey,
                errors
            )?.let {
                // A Long, while the warning count just above is an Int. Keep the getter in step
                // with the builder field's type when adding similar branches.
                builder.timeSinceLastLowMemoryWarning = it
            }

            FeatureKey.HAS_MEMORY_WARNING -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.hasMemoryWarning = it
            }

            // Volume field
            FeatureKey.VOLUME_LEVEL -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                // Read as an Int, so any range for the level is whatever the JSON producer sends.
                // Nothing here clamps it.
                builder.volumeLevel = it
            }

            // GPU capability fields
            FeatureKey.OPENGL_VERSION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                // GPU and WebView descriptions are free-form strings copied as read, with no
                // parsing of version numbers.
                builder.openglVersion = it
            }

            FeatureKey.GPU_VENDOR -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.gpuVendor = it
            }

            // WebView fields
            FeatureKey.WEBVIEW_VERSION -> getStringOrNullWithError(jsonData, jsonKey, errors)?.let {
                builder.webviewVersion = it
            }

            // CPU fields
            FeatureKey.CPU_COUNT -> getIntOrNullWithError(jsonData, jsonKey, errors)?.let {
                // An integer count, with no check that it is positive.
                builder.cpuCount = it
            }

            // Boot time field
            FeatureKey.BOOT_TIME -> getLongOrNullWithError(jsonData, jsonKey, errors)?.let {
                // The last branch. A FeatureKey without a branch here would be parsed by fromKey
                // yet never written, and it would not go to extraSignals either, because it is in
                // knownKeys.
                builder.bootTime = it
            }

        }
    }

    /**
     * Convert JSONObject to PerformanceMetrics proto
     */
    private fun convertPerformanceMetrics(
        json: JSONObject,
        errors: MutableList<String>
    ): PerformanceMetrics {
        // Reads only bad_frames and terrible_frames, both as Int. Any other keys inside the object
        // are dropped, not forwarded to extraSignals.
        val builder = PerformanceMetrics.newBuilder()
        getIntOrNullWithError(json, "bad_frames", errors)?.let {
            builder.badFrames = it
        }
        getIntOrNullWithError(json, "terrible_frames", errors)?.let {
            builder.terribleFrames = it
        }
        // Always returns a message, even when neither key could be read. The caller's assignment
        // then makes the field present.
        return builder.build()
    }

    /**
     * Convert JSONObject to Attribution proto
     */
    private fun convertAttribution(json: JSONObject, errors: MutableList<String>): Attribution {
        // Mixes getter types: cost_amount is read as a Double, and network, campaign, cost_type
        // and cost_currency are read as strings.
        val builder = Attribution.newBuilder()
        getStringOrNullWithError(json, "network", errors)?.let {
            builder.network = it
        }
        getDoubleOrNullWithError(json, "cost_amount", errors)?.let {
            builder.costAmount = it
        }
        getStringOrNullWithError(json, "campaign", errors)?.let {
            builder.campaign = it
        }
        getStringOrNullWithError(json, "cost_type", errors)?.let {
            builder.costType = it
        }
        getStringOrNullWithError(json, "cost_currency", errors)?.let {
            builder.costCurrency = it
        }
        // Fields that could not be read stay at their defaults, and their getters have already had
        // the chance to append to errors.
        return builder.build()
    }

    /**
     * Convert JSONObject to RevenueGeneration proto
     */
    private fun convertRevenueGeneration(
        json: JSONObject,
        errors: MutableList<String>
    ): RevenueGeneration {
        // fs and rv are read as Double here, unlike convertLastClick, which reads the same two key
        // names as Int.
        val builder = RevenueGeneration.newBuilder()
        getDoubleOrNullWithError(json, "fs", errors)?.let {
            builder.fs = it
        }
        getDoubleOrNullWithError(json, "rv", errors)?.let {
            builder.rv = it
        }
        // REV_GEN and REV_GEN_SINCE_INSTALL both land here, so a change to these keys affects both
        // builder fields.
        return builder.build()
    }

    /**
     * Convert JSONObject to LastClick proto
     */
    private fun convertLastClick(json: JSONObject, errors: MutableList<String>): LastClick {
        // Same key names as convertRevenueGeneration, but integer getters. How a fractional number
        // is treated is up to getIntOrNullWithError, not this method.
        val builder = LastClick.newBuilder()
        getIntOrNullWithError(json, "fs", errors)?.let {
            builder.fs = it
        }
        getIntOrNullWithError(json, "rv", errors)?.let {
            builder.rv = it
        }
        return builder.build()
    }

    /**
     * Convert JSONArray to list of AdInfo protos
     */
    private fun convertAdInfoList(
        jsonArray: JSONArray,
        errors: MutableList<String>
    ): List<AdInfo> {
        // Holds one entry per input element, bad elements included, so the result length always
        // equals jsonArray.length().
        val result = mutableListOf<AdInfo>()
        for (i in 0 until jsonArray.length()) {
            // Every element should be a JSON object. For anything else, including JSON null, an
            // entry is added to errors and an all-default AdInfo keeps the output length.
            val json = jsonArray.optJSONObject(i)
            if (json == null) {
                // The message carries the index. Example: for [{...}, 7, null] the result has
                // three AdInfo entries, and errors gains messages for elements 1 and 2.
                errors.add("AdInfo element $i is not a JSON object")
                // The placeholder is an ordinary default message, so the errors entry is the only
                // sign that this slot held bad input.
                result.add(AdInfo.newBuilder().build())
                continue
            }
            // Eleven keys are read: cpm as Double, duration and the three is_ flags as Int, and
            // the rest as strings. Other keys in the element are dropped.
            val builder = AdInfo.newBuilder()

            // Getter messages from every element go into the same errors list, so several elements
            // can report the same key name.
            getStringOrNullWithError(json, "placement", errors)?.let {
                builder.placement = it
            }
            getStringOrNullWithError(json, "crea_id", errors)?.let {
                builder.creaId = it
            }
            getStringOrNullWithError(json, "ad_network", errors)?.let {
                builder.adNetwork = it
            }
            getDoubleOrNullWithError(json, "cpm", errors)?.let {
                builder.cpm = it
            }
            getStringOrNullWithError(json, "date", errors)?.let {
                builder.date = it
            }
            getIntOrNullWithError(json, "duration", errors)?.let {
                builder.duration = it
            }
            getIntOrNullWithError(json, "is_shown", errors)?.let {
                builder.isShown = it
            }
            getIntOrNullWithError(json, "is_clicked", errors)?.let {
                builder.isClicked = it
            }
            getIntOrNullWithError(json, "is_skipped", errors)?.let {
                builder.isSkipped = it
            }
            getStringOrNullWithError(json, "promoted_app_id", errors)?.let {
                builder.promotedAppId = it
            }
            getStringOrNullWithError(json, "review_crea_id", errors)?.let {
                builder.reviewCreaId = it
            }

            // Added in input order, which keeps index alignment with the JSON array.
            result.add(builder.build())
        }
        return result
    }

    /**
     * Convert JSONArray to list of Purchase protos
     */
    private fun convertPurchaseList(
        jsonArray: JSONArray,
        errors: MutableList<String>
    ): List<Purchase> {
        // Same placeholder scheme as convertAdInfoList, so purchase index i in the output matches
        // element i in the input.
        val result = mutableListOf<Purchase>()
        for (i in 0 until jsonArray.length()) {
            // Every element should be a JSON object. For anything else, including JSON null, an
            // entry is added to errors and an all-default Purchase keeps the output length.
            val json = jsonArray.optJSONObject(i)
            if (json == null) {
                // The index in the message lets a reader find which purchase was not a JSON
                // object.
                errors.add("Purchase element $i is not a JSON object")
                result.add(Purchase.newBuilder().build())
                continue
            }
            // Reads id, type and currency as strings and price as Double. Any other keys in the
            // element are ignored.
            val builder = Purchase.newBuilder()

            getStringOrNullWithError(json, "id", errors)?.let {
                builder.id = it
            }
            getStringOrNullWithError(json, "type", errors)?.let {
                builder.type = it
            }
            getDoubleOrNullWithError(json, "price", errors)?.let {
                builder.price = it
            }
            getStringOrNullWithError(json, "currency", errors)?.let {
                builder.currency = it
            }

            // A purchase with none of the four keys still yields a default entry at its position.
            result.add(builder.build())
        }
        return result
    }

    /**
     * Convert JSONArray to list of AssetDownloadInfo protos
     */
    private fun convertAssetDownloadInfoList(
        jsonArray: JSONArray,
        errors: MutableList<String>
    ): List<AssetDownloadInfo> {
        // Only reached with a non-empty array, because the LAST_X_ASSETS_DOWNLOADS_INFO branch
        // checks the length first.
        val result = mutableListOf<AssetDownloadInfo>()
        for (i in 0 until jsonArray.length()) {
            // Every element should be a JSON object. For anything else, including JSON null, an
            // entry is added to errors and an all-default AssetDownloadInfo keeps the output length.
            val json = jsonArray.optJSONObject(i)
            if (json == null) {
                // Same placeholder scheme as the other list converters, with the element index in
                // the message.
                errors.add("AssetDownloadInfo element $i is not a JSON object")
                result.add(AssetDownloadInfo.newBuilder().build())
                continue
            }
            // download_success is read as Int, downloaded_size and download_duration as Double,
            // and date as a string.
            val builder = AssetDownloadInfo.newBuilder()

            getStringOrNullWithError(json, "date", errors)?.let {
                builder.date = it
            }
            getIntOrNullWithError(json, "download_success", errors)?.let {
                builder.downloadSuccess = it
            }
            getDoubleOrNullWithError(json, "downloaded_size", errors)?.let {
                builder.downloadedSize = it
            }
            getDoubleOrNullWithError(json, "download_duration", errors)?.let {
                builder.downloadDuration = it
            }

            // Added in input order, so the result has exactly jsonArray.length() entries.
            result.add(builder.build())
        }
        return result
    }

}
