/*
 * Enum with two constants, EXACT and SUBSTRING, without behavior or serialization annotation.
 */
package adsmanager.core.configuration

enum class NetworkMatchMode {
    EXACT,
    SUBSTRING
}
