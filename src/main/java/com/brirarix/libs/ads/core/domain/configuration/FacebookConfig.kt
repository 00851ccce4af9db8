/*
 * Holds FACEBOOK provider settings as an AdsProviderConfig with no extra fields; all defaults give
 * an ACTIVE config with test mode INVALID.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class FacebookConfig(
    override val id: AdsProvider = AdsProvider.FACEBOOK,
    override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
    override val status: AdsStatus = AdsStatus.ACTIVE,
    override val reasons: List<String> = listOf()
): AdsProviderConfig
