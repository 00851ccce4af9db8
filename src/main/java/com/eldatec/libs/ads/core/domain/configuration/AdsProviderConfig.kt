/*
 * Shared shape of every provider configuration below: an id, a test mode, a status and reasons.
 */
package com.eldatec.libs.ads.core.domain.configuration

interface AdsProviderConfig {
    val id: AdsProvider
    val testMode: AdsProviderTestMode
    /**
     * Implementers that do not override this report ACTIVE with an empty reasons list.
     */
    val status: AdsStatus get() = AdsStatus.ACTIVE
    val reasons: List<String> get() = listOf()
}
