/*
 * Serializable init settings whose config timeout defaults to 10,000 but may be explicitly null.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class InitConfig(
    val configTimeoutMs: Long? = DEFAULT_CONFIG_TIMEOUT_MS,
) {
    companion object {
        const val DEFAULT_CONFIG_TIMEOUT_MS = 10_000L
    }
}
