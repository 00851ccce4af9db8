/*
 * Bundles a provider's initialization result with the stopwatch that timed it, the resulting ads
 * status and a list of reason strings.
 */
package com.brirarix.libs.ads.core.actions

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch

internal data class ProviderInitializationResult(
    val provider: ProviderService,
    val result: InitializationResult,
    val stopwatch: Stopwatch,
    val status: AdsStatus,
    val reasons: List<String>
)
