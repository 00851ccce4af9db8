/*
 * Provider settings holding only the id and test mode, each with a default value.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class FacebookConfig(
    override val id: AdsProvider = AdsProvider.FACEBOOK,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID
) : AdsProviderConfig
