package com.beltatia.platform.utilities.logging

/** Receives formatted log lines from [PlatformLog]. */
fun interface PlatformLogSink {
    /**
     * The line arrives as "[category] message", with ": throwable" appended when one was passed.
     */
    fun log(level: PlatformLogLevel, line: String)
}
