package com.brirarix.libs.ads.core.domain.configuration

/**
 * level is not stored as a property; ordinal matches it, 0 to 6.
 */
enum class LogLevel(level: Int) {
    NONE(0),
    TRACE(1),
    DEBUG(2),
    INFO(3),
    WARNING(4),
    ERROR(5),
    CRITICAL(6)
}
