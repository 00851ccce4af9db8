/*
 * Three ways the configuration disk cache can fail. An unreadable cache carries free text, and a
 * missing file or directory each have a fixed sentence.
 */
package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.PlatformError

/**
 * Why the disk cache could not be read, written or cleaned.
 */
sealed interface ConfigurationCacheError : PlatformError {
    data class Unreadable(val reason: String) : ConfigurationCacheError {
        /**
         * The reason is shown unchanged as the message.
         */
        override val message: String get() = reason
    }

    data object FileNotFound : ConfigurationCacheError {
        override val message: String get() = "The cache file was not found."
    }

    data object DirectoryNotFound : ConfigurationCacheError {
        override val message: String get() = "The cache directory was not found."
    }
}
