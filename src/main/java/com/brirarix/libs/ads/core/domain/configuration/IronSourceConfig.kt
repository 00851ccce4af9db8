/*
 * Configures the IronSource provider: only appKey must be passed, because id, test mode, status
 * and reasons have defaults.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class IronSourceConfig(
    override val id: AdsProvider = AdsProvider.IRONSOURCE,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = emptyList(),
    val appKey: String
) : AdsProviderConfig
