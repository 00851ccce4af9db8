/*
 * Declares serializable log severities in ascending ordinal order from VERBOSE to ERROR.
 */
package adsmanager.core.api

import kotlinx.serialization.Serializable

@Serializable
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
