package com.brirarix.libs.ads.core.domain.configuration

/**
 * Shared shape of every provider config; id identifies which provider it configures.
 */
interface AdsProviderConfig {
    val id: AdsProvider
    val testMode: AdsProviderTestMode
    val status: AdsStatus
    val reasons: List<String>
}
