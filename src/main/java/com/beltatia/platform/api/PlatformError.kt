package com.beltatia.platform.api

/**
 * Implemented by the error types of each service package.
 */
interface PlatformError {
    val message: String
}
