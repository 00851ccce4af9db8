package com.beltatia.platform.api

/**
 * Sealed, so direct implementations must sit in this package and module.
 */
sealed interface PlatformError {
    val message: String
}
