/*
 * Settings for the Ogury provider under the shared provider-config contract; only the asset key
 * must be given, as the defaults supply the Ogury id, an active status, an invalid test mode and
 * no reasons.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class OguryConfig(
    override val id: AdsProvider = AdsProvider.OGURY,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf(),

    val assetKey: String
) : AdsProviderConfig
