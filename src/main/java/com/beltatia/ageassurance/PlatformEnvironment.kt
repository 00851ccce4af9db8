package com.beltatia.ageassurance

/**
 * Platform environment enumeration.
 */
enum class PlatformEnvironment(val value: String) {
    DEVELOPMENT("development"),
    STAGING("staging"),
    PRODUCTION("production");

    companion object {
        /**
         * Parse a string value to PlatformEnvironment, ignoring case.
         * Defaults to DEVELOPMENT for any unrecognised input.
         */
        @JvmStatic
        fun fromValue(value: String): PlatformEnvironment {
            // Matches the lowercase value, so "Production" works, while "prod" or "" falls back to
            // DEVELOPMENT.
            return values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: DEVELOPMENT
        }
    }
}
