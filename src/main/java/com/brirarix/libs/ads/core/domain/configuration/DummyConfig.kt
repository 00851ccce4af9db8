/*
 * Configuration for the DUMMY provider; every field has a default, so DummyConfig() is ACTIVE with
 * no reasons.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class DummyConfig(
    override val id: AdsProvider = AdsProvider.DUMMY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf()
): AdsProviderConfig
