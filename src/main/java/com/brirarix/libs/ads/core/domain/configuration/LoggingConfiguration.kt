/*
 * Pairs an on/off status with a log level for logging.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class LoggingConfiguration(
    val status: AdsStatus,
    val logLevel: LogLevel
)
