package com.beltatia.platform_unity.logging

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import com.beltatia.platform.utilities.logging.PlatformLog

/**
 * Logging facade for a platform service. Writes go through
 * [com.beltatia.platform.utilities.logging.PlatformLog] with the service's
 * [PlatformService.rawName] as the category.
 *
 *     private val log = BridgeLog.platform
 *     log.d("Loaded profile: $profile")
 *     log.e("Update failed: $e")
 */
public class BridgeLog private constructor(private val category: String) {

    /**
     * The service's rawName becomes the category, so every logger built for one service writes
     * under the same category.
     */
    public constructor(service: PlatformService) : this(service.rawName)

    /**
     * Each level method hands the message and optional cause straight to PlatformLog under this
     * category; no level check happens here.
     */
    public fun d(message: String, cause: Throwable? = null) {
        PlatformLog.log(PlatformLogLevel.DEBUG, category, message, cause)
    }

    public fun i(message: String, cause: Throwable? = null) {
        PlatformLog.log(PlatformLogLevel.INFO, category, message, cause)
    }

    public fun w(message: String, cause: Throwable? = null) {
        PlatformLog.log(PlatformLogLevel.WARN, category, message, cause)
    }

    public fun e(message: String, cause: Throwable? = null) {
        PlatformLog.log(PlatformLogLevel.ERROR, category, message, cause)
    }

    public companion object {
        // Logger for the root "Platform" category.
        public val platform: BridgeLog = BridgeLog("Platform")
    }
}
