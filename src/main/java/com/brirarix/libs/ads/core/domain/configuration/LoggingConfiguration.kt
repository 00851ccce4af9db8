/*
 * Pairs an on/off status with a log level for logging.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.LogLevel

data class LoggingConfiguration(
    val status: AdsStatus,
    val logLevel: LogLevel
)
