package com.beltatia.platform.services.remoteconfig.abtest

import com.beltatia.platform.services.remoteconfig.RemoteConfigCustomDataType

/** The "SegXPTracking" remote config value: the key and value that tag SegXP experiments. */
class SegXPTracking : RemoteConfigCustomDataType {
    var trackingKey: String = ""
    var trackingValue: String = ""

    override fun mergeData(data: Any) {
        val fetched = data as SegXPTracking
        trackingKey = fetched.trackingKey
        trackingValue = fetched.trackingValue
    }
}
