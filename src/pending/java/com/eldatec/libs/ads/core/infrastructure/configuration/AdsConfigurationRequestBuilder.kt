/*
 * Builds the protobuf request for fetching ads configuration by combining fixed app and publisher
 * ids with device data from DeviceInfoService and session data from SessionService.
 * getAdsConfigurationRequest maps the device-info Single into an AdsConfigurationGetMsg and calls
 * getDeviceId for the nested identifier message. The builder keeps no state besides the
 * constructor-held ids and services.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

import com.qualevio.v1.AdsConfigurationGetMsg
import com.qualevio.v1.DeviceID
import com.qualevio.v1.Platform
import com.google.protobuf.Int32Value
import com.google.protobuf.StringValue
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfo
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.session.SessionService

import io.reactivex.Single

/**
 * The same appId and publisherId go into every request, and publisherId fills both the publisher
 * and the SDK provider fields.
 */
class AdsConfigurationRequestBuilder constructor(
    private val appId: String,
    private val publisherId: String,
    private val deviceInfoService: DeviceInfoService,
    private val sessionService: SessionService
) {
    /**
     * The session is read when device info emits, not when the Single is created. Each
     * subscription builds a fresh request.
     */
    fun getAdsConfigurationRequest(): Single<AdsConfigurationGetMsg> {
        // If deviceInfoService.get() signals an error, the map below never runs and the returned
        // Single fails with that error.
        return deviceInfoService.get()
            .map {
                val sessionInfo = sessionService.get()
                // Platform is always android, device type and connection type are sent as their
                // toString() text, and the session user type goes through toCadsUserType before it
                // is set.
                val builder = AdsConfigurationGetMsg
                    .newBuilder()
                    .setApplicationId(appId)
                    .setPublisherId(publisherId)
                    .setPlatform(Platform.android)
                    .setSdkVersion(it.sdkVersion)
                    .setSdkProvider(publisherId)
                    .setBundleId(it.bundleId)
                    .setApplicationVersion(it.appVersion)
                    .setOsVersion(it.osVersion)
                    .setRegion(it.geoLocationInfo.region)
                    .setLanguage(it.language)
                    .setDeviceType(it.deviceType.toString())
                    .setDeviceId(getDeviceId(it))
                    .setTimezone(it.timeZone)
                    .setIsJailBroken(it.isRooted)
                    .setConnectionType(it.deviceConnectionType.toString())
                    .setDeviceModel(it.model)
                    .setFreshInstall(sessionInfo.freshInstall)
                    .setActivationDate(sessionInfo.activationDate)
                    .setUserType(sessionInfo.userType.toCadsUserType())

                // The build number is sent only when buildVersion is present; otherwise the
                // wrapper field stays unset.
                it.buildVersion?.let { buildVersion ->
                    builder.setBuildNumber(Int32Value.newBuilder().setValue(buildVersion.toInt()))
                }

                // An exception thrown anywhere in this map block, including from the setters or
                // the build-number conversion, reaches subscribers as an error of the Single.
                builder.build()
            }
    }

    /**
     * This reads the session again, separately from the read in getAdsConfigurationRequest. Both
     * ids are sent as StringValue wrappers.
     */
    private fun getDeviceId(deviceInfo: DeviceInfo): DeviceID {
        // fiu takes the session's firstInstallId and gaid takes the device's idForAdvertiser.
        return DeviceID
            .newBuilder()
            .setFiu(StringValue.newBuilder().setValue(sessionService.get().firstInstallId).build())
            .setGaid(StringValue.newBuilder().setValue(deviceInfo.idForAdvertiser).build())
            .build()
    }
}
