/*
 * Configures the Maio provider: appId and mediaId are required, while the shared provider fields
 * default to MAIO, INVALID test mode, ACTIVE and no reasons.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class MaioConfig(
    override val id: AdsProvider = AdsProvider.MAIO,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = emptyList(),
    val appId: String,
    val mediaId: String
) : AdsProviderConfig
