/*
 * Amazon settings implementing AdsProviderConfig, where only appId and slots must be given because
 * id, testMode (INVALID), status and reasons all have defaults.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class AmazonConfig(
    override val id: AdsProvider = AdsProvider.AMAZON,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),
    val appId: String,
    val slots: AmazonSlotsConfig
): AdsProviderConfig
