package com.eldatec.libs.ads.core.domain.configuration

/**
 * Configuration needed for [subclass of Smaato ad provider].
 *
 * @property id identifier of the provider associated to this config
 * @property testMode the mode to use when showing ads from this provider
 * @property publisherId identifier of the app or site within Smaato. Cannot be null.
 */
data class SmaatoConfig(
    override val id: AdsProvider = AdsProvider.SMAATO,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val publisherId: String
) : AdsProviderConfig
