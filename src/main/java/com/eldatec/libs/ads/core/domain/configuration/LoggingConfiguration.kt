package com.eldatec.libs.ads.core.domain.configuration

/**
 * Configure the logging for your application
 * @param status: The Status of the logging for your application.
 * @param logLevel: Define the LogLevel of the logging.
 **/
data class LoggingConfiguration(
        val status: AdsStatus,
        val logLevel: LogLevel
)
