/*
 * Names the three deployment environments and maps each to a fixed lowercase string.
 */
package com.beltatia.platform.api

enum class PlatformEnvironment {
    DEVELOPMENT,
    STAGING,
    PRODUCTION;

    fun toLowercaseString(): String =
        when (this) {
            DEVELOPMENT -> "development"
            STAGING -> "staging"
            PRODUCTION -> "production"
        }
}
