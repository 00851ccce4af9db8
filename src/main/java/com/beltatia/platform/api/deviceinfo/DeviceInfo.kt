package com.beltatia.platform.api.deviceinfo

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Extended device information
 */
public interface DeviceInfo {
    /**
     * System information including platform type and specs
     */
    public val system: SystemInfo

    /**
     * Return the currently installed wildlife apps
     */
    public fun fetchInstalledWildlifeApps(callback: (apps:List<WildlifeApp>)->Unit)

    /**
     * Available memory in MB
     */
    @PlatformBindingApi
    public fun availableMemoryMB(): Long

    /**
     * The device model that was detected
     */
    public val model:String?

    /**
     * The device region information
     */
    public val region: RegionInfo

}
