package com.beltatia.platform.services.deviceinfo

import com.beltatia.platform.utilities.logging.ServiceLog

/** Logger for the device-info service. */
internal object DeviceInfoLog : ServiceLog("DeviceInfo")
