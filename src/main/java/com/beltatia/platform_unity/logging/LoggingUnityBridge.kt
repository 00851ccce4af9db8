/*
 * Forwards PlatformLog output to native code: enable installs a sink that passes each line's level
 * value and text to nativeOnLog, and disable removes it.
 */
package com.beltatia.platform_unity.logging

import androidx.annotation.Keep

import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import com.beltatia.platform.utilities.logging.PlatformLogSink

@Suppress("unused")
object LoggingUnityBridge {
    /**
     * Created once with the object, so repeated enable calls install the same sink.
     */
    private val sink = PlatformLogSink { level, line ->
        nativeOnLog(level.value, line)
    }

    @Keep
    @JvmStatic
    fun enable(minimumLevel: Int) {
        // An integer with no matching PlatformLogLevel turns forwarding off instead of failing.
        val level = PlatformLogLevel.from(minimumLevel)
            ?: run {
                disable()
                return
            }

        PlatformLog.setSink(sink, minimumLevel = level)
    }

    @Keep
    @JvmStatic
    fun disable() {
        PlatformLog.setSink(null, minimumLevel = PlatformLogLevel.FATAL)
    }

    @Keep
    private external fun nativeOnLog(level: Int, message: String)
}
