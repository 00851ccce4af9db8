/*
 * Builds the base analytics parameters for ad tracking by merging device info, the current
 * session, the SDK version and a timestamp into one map.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.analytics.SDKVersionService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider
import io.reactivex.Single

class CadsBaseParamsAnalyticsMapper(
    private val deviceInfoService: DeviceInfoService,
    private val timer: Timer,
    private val sessionService: SessionService,
    private val sdkVersionService: SDKVersionService
) {

    /**
     * Each emission of device info produces a fresh mutable map, so callers can add their own keys
     * without affecting later results.
     */
    fun get(): Single<MutableMap<String, Any>> {
        // The timestamp and session are read inside map, so they reflect when device info arrives,
        // not when get() was called.
        return deviceInfoService.get().map { deviceInfo ->
            val adsTimestamp = timer.currentTimeMillis()
            val sessionInfo = sessionService.get()
            // Segmentation tags and extra info are serialized to JSON strings, and custom_user_id
            // falls back to firstInstallId when customUserId is null.
            mutableMapOf<String, Any>(
                "adsTimestamp" to adsTimestamp,
                "sdkVersion" to sdkVersionService.get(),
                "country" to deviceInfo.geoLocationInfo.country,
                "connection_type" to deviceInfo.deviceConnectionType.toTrackingValue(),
                "userType" to sessionInfo.userType.toTrackingValue(),
                "customSegmentationTags" to GsonProvider.gsonInstance.toJson(sessionInfo.customSegmentationTags),
                "id_for_vendor" to deviceInfo.idForAdvertiser,
                "custom_user_id" to (sessionInfo.customUserId ?: sessionInfo.firstInstallId),
                "extraInfo" to GsonProvider.gsonInstance.toJson(sessionService.get().extraInfo),
                "deviceType" to deviceInfo.deviceType.toTrackingValue()
            )
        }
    }
}
