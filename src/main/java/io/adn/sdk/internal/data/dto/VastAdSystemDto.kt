/*
 * Pairs a system name with its version; both are nullable, so either may be missing.
 */
package io.adn.sdk.internal.data.dto

data class VastAdSystemDto(
    val name: String?,
    val version: String?
)
