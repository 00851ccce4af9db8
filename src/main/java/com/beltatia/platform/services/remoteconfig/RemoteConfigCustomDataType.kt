package com.beltatia.platform.services.remoteconfig

/**
 * A remote config value of the app's own type: the downloaded object, read by Gson into the same
 * class, is merged into the declared default.
 */
interface RemoteConfigCustomDataType {
    fun mergeData(data: Any)
}
