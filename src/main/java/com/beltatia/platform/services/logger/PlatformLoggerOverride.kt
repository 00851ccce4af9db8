package com.beltatia.platform.services.logger

// Output backend for `PlatformLogger`.
interface PlatformLoggerOverride {
    fun log(level: PlatformLogLevel, line: String)

    // By default only the readable line is forwarded.
    fun log(level: PlatformLogLevel, prefix: String, message: String, throwable: Throwable?, line: String) {
        // Prefix, message and throwable are dropped here; a backend overrides this method to
        // receive them.
        log(level, line)
    }

    companion object {
        @JvmField
        val system: PlatformLoggerOverride = SystemLog
    }
}
