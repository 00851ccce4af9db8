package com.beltatia.platform.services.logger

/**
 * Lower values are more severe: FATAL is 0 and TRACE is 5.
 */
enum class PlatformLogLevel(val value: Int) {
    FATAL(0),

    ERROR(1),

    WARN(2),

    INFO(3),

    DEBUG(4),

    TRACE(5),

    ;

    companion object {
        // Level with the given numeric value, or null if none matches.
        @JvmStatic
        fun from(value: Int): PlatformLogLevel? {
            return PlatformLogLevel.entries.find { it.value == value }
        }
    }
}
