/*
 * Builds an init-config request from cached privacy flags, app identity and, only when allowed,
 * device and advertising identifiers. It sends the request through the remote data source and
 * stores the response as JSON in the cache's shared preferences. refreshInitConfig runs the whole
 * path and calls createRemoteInitConfigRequest before the fetch. Each refresh overwrites the
 * single stored entry.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.RemoteInitConfigRequest
import io.adn.sdk.internal.data.dto.RemoteInitConfigResponse
import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo

internal class RemoteInitConfigRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    internal val cacheDataSource: RemoteInitConfigCacheDataSource,
    private val appInfoDataSource: AppInfoDataSource,
    private val systemInfoDataSource: SystemInfoDataSource,
    private val advertisingIdsDataSource: AdvertisingIdsDataSource,
    private val privacyRepository: PrivacyRepositoryImpl
) {
    suspend fun refreshInitConfig() {
        // The request is built from whatever privacy state is cached at call time.
        val cachedPrivacyInfo = privacyRepository.privacyDataSource.cached

        val url = "https://sdk-remote-config.sdk-vendor.example/v1/init"

        val remoteInitConfigRequest = createRemoteInitConfigRequest(cachedPrivacyInfo)
        val result = remoteDataSource.fetchRemoteInitConfig(url, remoteInitConfigRequest)
        // If the fetch throws, this write is never reached and the earlier stored JSON stays in
        // place; apply() writes to disk asynchronously.
        cacheDataSource.preferences.edit()
            .putString(
                "sdk_remote_init_config_json",
                cacheDataSource.json.encodeToString(RemoteInitConfigResponse.serializer(), result)
            )
            .apply()
    }

    suspend fun createRemoteInitConfigRequest(
        privacyInfo: PrivacyInfo
    ): RemoteInitConfigRequest {
        val hasUserConsent = privacyInfo.hasUserConsent

        val packageName = appInfoDataSource.appBundleId
        val appVersion = appInfoDataSource.appVersion

        val doNotSell = privacyInfo.doNotSell
        // Identifiers are sent only when consent is given and doNotSell is false. Consent with
        // doNotSell true, or no consent at all, takes the else branch, which sends just the
        // package name, the app version and both flags.
        return if (hasUserConsent && !doNotSell) {
            // A null result leaves both gaid and appSetId null in the request.
            val advertisingInfo = advertisingIdsDataSource.getAdvertisingInfo()
            val osVersion = systemInfoDataSource.osVersion
            RemoteInitConfigRequest.WithConsent(
                packageName,
                "4.30.0",
                appVersion,
                gdprConsent = hasUserConsent,
                doNotSell = doNotSell,
                osVersion = osVersion,
                deviceManufacturer = systemInfoDataSource.manufacturer,
                deviceModel = systemInfoDataSource.model,
                gaid = advertisingInfo?.advertisingId,
                appSetId = advertisingInfo?.appSetId,
            )
        } else {
            RemoteInitConfigRequest.WithoutConsent(
                packageName,
                appVersion = appVersion,
                gdprConsent = hasUserConsent,
                doNotSell = doNotSell,
            )
        }
    }
}
