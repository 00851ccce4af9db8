/*
 * Builds the shared parameter map that goes with analytics events. Once device info arrives, it
 * merges session data, ads configuration, SDK version, consent data and device metrics with a few
 * fields copied from the event. Nested objects such as segmentation tags, extra info, experiments
 * and segments become JSON strings, and booleans become 1 or 0. Waterfall tags come from the ads
 * configuration, picked by the ad type in the event's "type" parameter.
 */
package com.brirarix.libs.ads.core.domain.analytics

import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider
import io.reactivex.Single
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent

class AnalyticsParamsMapper(
    private val deviceInfoService: DeviceInfoService,
    private val sessionService: SessionService,
    private val adsConfigSource: AdsConfigSource,
    private val adsConfig: AdsConfig,
    private val timer: Timer,
    private val sdkVersionService: SDKVersionService,
    private val regulationConsentService: RegulationConsentService?,
    private val gson: Gson
) {

    /**
     * Returns a Single whose mapping step builds a new mutable map each time device info is
     * emitted. Only selected keys from the event's params are carried over, not the whole map.
     */
    fun map(event: AnalyticsEvent): Single<MutableMap<String, Any>> {
        // Read when map is called, not when the Single is subscribed, so adsTimestamp is the call
        // time even if device info arrives later.
        val now = timer.currentTimeMillis()
        return deviceInfoService.get()
            .map {
                // Session info is read inside the mapping step, so it reflects the session when
                // device info is emitted.
                val sessionInfo = sessionService.get()
                val extraInfo = GsonProvider.gsonInstance.toJson(sessionInfo.extraInfo)
                // custom_user_id falls back to firstInstallId when customUserId is null. Without a
                // consent service, privacyRegulations holds Gson's serialization of null, the
                // string "null".
                val paramsMap = mutableMapOf<String, Any>(
                    "adsTimestamp" to now,
                    "sdkVersion" to sdkVersionService.get(),
                    "adsEnabled" to adsConfig.adsEnabled.toTrackingValue(),
                    "country" to it.geoLocationInfo.country,
                    "connection_type" to it.deviceConnectionType.toTrackingValue(),
                    "userType" to sessionInfo.userType.toTrackingValue(),
                    "customSegmentationTags" to GsonProvider.gsonInstance.toJson(sessionInfo.customSegmentationTags),
                    "adsConfigSource" to adsConfigSource.toTrackingCode(),
                    "id_for_vendor" to it.idForAdvertiser,
                    "custom_user_id" to (sessionInfo.customUserId ?: sessionInfo.firstInstallId),
                    "extraInfo" to extraInfo,
                    "availableProcessors" to it.availableProcessors,
                    "availableMemoryInMb" to it.deviceMemory.availableMemoryInMb,
                    "totalMemoryInMb" to it.deviceMemory.totalMemoryInMb,
                    "lowMemoryThresholdInMb" to it.deviceMemory.lowMemoryThresholdInMb,
                    "privacyRegulations" to gson.toJson(regulationConsentService?.analyticsData),
                    "webviewPackageVersion" to it.webViewPackageVersion,
                    "experiments" to gson.toJson(adsConfig.experiments),
                    "appliedSegments" to gson.toJson(adsConfig.appliedSegment),
                    "deviceType" to it.deviceType.toTrackingValue()
                )

                if (regulationConsentService != null) {
                    paramsMap["privacyRegulations"] = gson.toJson(regulationConsentService.analyticsData)
                }

                // Copied only when the event carries the key, so absent keys leave the result
                // without that entry.
                event.params["isCrosspromoWaterfall"]?.let { paramsMap.put("isCrosspromoWaterfall", it) }
                event.params["isCrosspromoWaterfall"]?.let { paramsMap.put("isFallbackDisplay", it) }

                event.params["cachedProviders"]?.let { paramsMap.put("cachedProviders", it) }

                // Always set, to an empty string when no ad type matches.
                paramsMap["waterfallTags"] = getWaterfallTags(event.params)

                paramsMap
            }
    }

    /**
     * Example: if "type" matches BANNER and its configured tags are "a" and "b", the result is
     * "a,b". An empty tag list also gives "".
     */
    private fun getWaterfallTags(eventParams: Map<String, Any>): String {
        // A missing or non-String "type" short-circuits straight to the empty string.
        return (eventParams["type"] as? String)
            ?.let { adType ->
                when (adType) {
                    // Matched against each enum constant's string form. Any value that matches
                    // none of these three gives null and so "".
                    AdType.INTERSTITIAL.toString() -> {
                        AdType.INTERSTITIAL
                    }
                    AdType.REWARDED_VIDEO.toString() -> {
                        AdType.REWARDED_VIDEO
                    }
                    AdType.BANNER.toString() -> {
                        AdType.BANNER
                    }
                    else -> null
                }
            }
            ?.let { adsConfig.getTagsFor(it).joinToString(",") }
            ?: ""
    }

    /**
     * Turns true into 1 and false into 0 for tracking fields such as adsEnabled.
     */
    private fun Boolean.toTrackingValue() = 1.takeIf { this } ?: 0
}
