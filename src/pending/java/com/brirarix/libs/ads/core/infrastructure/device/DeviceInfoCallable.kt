/*
 * Assembles a DeviceInfo snapshot by reading each field from an AndroidDeviceInfoService, its
 * location, reachability and memory helpers, and a supplied Ids object. As a Callable, the whole
 * collection runs on whichever thread invokes call(), so every service getter executes there.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import java.util.concurrent.Callable

/**
 * The ids are fixed at construction, so every call() reuses the same idfa and appSetId while
 * re-reading all other values from the service.
 */
internal class DeviceInfoCallable(
    private val service: AndroidDeviceInfoService,
    private val ids: AndroidDeviceInfoService.Ids
) : Callable<DeviceInfo> {

    override fun call(): DeviceInfo {
        // with(service) makes the bare getters and the locationService, reachabilityService and
        // deviceMemoryService references resolve against service; only idForAdvertising and
        // appSetId come from ids instead.
        return with(service) {
            DeviceInfo(
                brirarixId = getBriraRixId(),
                userAgent = getUserAgent(),
                geolocation = locationService.getGeolocation(),
                ipv4 = getIpv4(),
                deviceType = getDeviceType(),
                maker = getMaker(),
                model = getModel(),
                os = getOs(),
                orientation = getOrientation(),
                osVersion = getOsVersion(),
                hardwareVersion = getHardwareVersion(),
                screenWidth = getScreenWidth(),
                screenHeight = getScreenHeight(),
                language = getLanguage(),
                carrier = getCarrier(),
                connectionType = reachabilityService.getConnectionType(),
                idForAdvertising = ids.idfa,
                sdkVersion = getSdkVersion(),
                bundleId = getBundleId(),
                appVersion = getAppVersion(),
                buildNumber = getBuildNumber(),
                timeZone = locationService.getTimeZone(),
                isRooted = isRooted(),
                availableProcessors = getAvailableProcessors(),
                memory = deviceMemoryService.get(),
                webViewPackageVersion = getWebViewPackageVersion(),
                appSetId = ids.appSetId
            )
        }
    }
}
