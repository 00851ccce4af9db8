package com.beltatia.platform.utilities.logging

/** Log levels, smallest number = most severe. */
enum class PlatformLogLevel(val value: Int) {
    FATAL(0), ERROR(1), WARN(2), INFO(3), DEBUG(4), TRACE(5);

    companion object {
        /**
         * Returns null for values outside 0..5 instead of throwing.
         */
        fun from(value: Int): PlatformLogLevel? = entries.find { it.value == value }
    }
}
