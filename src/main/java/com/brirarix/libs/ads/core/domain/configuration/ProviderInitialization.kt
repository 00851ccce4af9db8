package com.brirarix.libs.ads.core.domain.configuration

/**
 * Settings for provider initialization
 */
data class ProviderInitialization(
    val maxParallelization: Int,
    val initTimeoutInMs: Int,
)
