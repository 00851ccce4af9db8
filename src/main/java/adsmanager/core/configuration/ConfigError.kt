/*
 * Configuration failures as a closed set of exceptions: each case prefixes its message, and only
 * the network and decoding cases keep a cause.
 */
package adsmanager.core.configuration

/**
 * Errors that can occur during configuration operations.
 */
sealed class ConfigError(message: String, cause: Throwable? = null) : Exception(message, cause) {
    class NotFound(val cmError: String) : ConfigError("Configuration not found: $cmError")
    class NetworkError(cause: Throwable) : ConfigError("Network error", cause)
    class DecodingError(cause: Throwable) : ConfigError("Decoding error", cause)
    /**
     * A single shared instance with no payload, so it can be matched by identity.
     */
    object NoData : ConfigError("No data received")
    class ApiResponseError(message: String) : ConfigError("API response error: $message")
}
