/*
 * Holds one mutable option, a GPU name that stays null unless set.
 */
package com.beltatia.platform.api.deviceinfo

import com.beltatia.platform.api.PlatformBindingApi

public class DeviceInfoOptions {

    @PlatformBindingApi
    public var engineGpuName: String? = null
}
