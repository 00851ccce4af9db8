package com.beltatia.platform.services.configuration

/** Why a bundled fallback read failed. */
sealed interface ConfigurationBundledFailure {

    /**
     * The read found no bundled file for the requested scope.
     */
    data object FileNotFound : ConfigurationBundledFailure

    /**
     * Any other read failure, described in free text.
     */
    data class Unreadable(val reason: String) : ConfigurationBundledFailure
}
