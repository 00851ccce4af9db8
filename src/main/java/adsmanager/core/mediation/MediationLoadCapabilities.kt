package adsmanager.core.mediation

import adsmanager.core.configuration.CacheStrategy

/**
 * Capability contract for mediation adapters.
 *
 * - [supportedStrategies] declares which [CacheStrategy] modes the adapter
 *   can handle.
 * - [managesInternalRetry] whether the adapter manages its own retries.
 */
data class MediationLoadCapabilities(
    val supportedStrategies: Set<CacheStrategy> =
        setOf(CacheStrategy.SERIAL, CacheStrategy.PARALLEL, CacheStrategy.HYBRID),
    val managesInternalRetry: Boolean = false,
)
