/*
 * Parses dotted version text into two to four non-negative integers and returns null on any
 * malformed input. Missing parts become -1, so as a data class "1.2" and "1.2.0" never compare
 * equal.
 */
package com.beltatia.platform.services.configuration

/**
 * A version split into its parts. Only the first two parts are required; the remaining ones
 * are left unspecified when missing.
 */
internal data class ConfigurationVersion(
    val major: Int,
    val minor: Int,
    val build: Int,
    val revision: Int
) {
    companion object {
        private const val UNSPECIFIED = -1

        fun parse(text: String): ConfigurationVersion? {
            val parts = text.split(".")
            if (parts.size !in 2..4) return null
            val numbers = parts.map { part ->
                val number = part.toIntOrNull() ?: return null
                if (number < 0) return null
                number
            }
            return ConfigurationVersion(
                major = numbers[0],
                minor = numbers[1],
                build = numbers.getOrElse(2) { UNSPECIFIED },
                revision = numbers.getOrElse(3) { UNSPECIFIED }
            )
        }
    }
}
