/*
 * Builds the query parameters for an ads configuration request from device information and the
 * current session. Device info arrives asynchronously as a Single, and the session is read
 * synchronously inside the map step. The result pairs a flat string map with the session's
 * segmentation tags.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import io.reactivex.Single

class AdsConfigurationRequestBuilder(
    private val appId: String,
    private val sdkProvider: String,
    private val deviceInfoService: DeviceInfoService,
    private val sessionService: SessionService
) {

    /**
     * The session is read once per device-info emission, so it reflects session state at that
     * moment rather than when this method was called.
     */
    fun getAdsConfigurationRequest(): Single<ConfigQueryParams> = deviceInfoService.get().map {
        val session = sessionService.get()

        // Dotted keys such as "device_id.gaid" are plain flat string keys, not nested structures;
        // a null buildVersion becomes "0", and a null customUserId falls back to firstInstallId,
        // so both entries are still filled.
        val params = mapOf(
            "application_id" to appId,
            "platform" to Platform.ANDROID.platform,
            "sdk_provider" to sdkProvider,
            "sdk_version" to it.sdkVersion,
            "bundle_id" to it.bundleId,
            "application_version" to it.appVersion,
            "os_version" to it.osVersion,
            "region" to it.geoLocationInfo.region,
            "language" to it.language,
            "device_type" to it.deviceType.toString(),
            "timezone" to it.timeZone.id,
            "is_jail_broken" to it.isRooted.toString(),
            "connection_type" to it.deviceConnectionType.toString(),
            "device_model" to it.model,
            "fresh_install" to session.freshInstall.toString(),
            "activation_date" to session.activationDate,
            "build_number" to (it.buildVersion ?: 0).toString(),
            "session_count" to session.sessionCount.toString(),
            "days_active" to session.daysActive.toString(),
            "user_type" to session.userType.toConfigurationRequest(),
            "custom_user_id" to (session.customUserId ?: session.firstInstallId),
            "device_id.gaid" to it.idForAdvertiser,
            "device_id.fiu" to session.firstInstallId,
            "device_id.brirarix_id" to it.brirarixId,
            "device_id.app_set_id" to it.appSetId,
            "device.available_processors" to it.availableProcessors.toString(),
            "device.available_memory_in_mb" to it.deviceMemory.availableMemoryInMb.toString(),
            "device.total_memory_in_mb" to it.deviceMemory.totalMemoryInMb.toString(),
            "device.low_memory_threshold_in_mb" to it.deviceMemory.lowMemoryThresholdInMb.toString(),
            "device.webview_package_version" to it.webViewPackageVersion
        )

        // Segmentation tags travel beside the map rather than inside it, keeping the parameter map
        // string-only.
        ConfigQueryParams(
            params,
            session.customSegmentationTags
        )
    }
}
