/*
 * Holds the Vungle provider settings as an AdsProviderConfig; all fields have defaults except
 * appId, which callers must supply.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class VungleConfig(override val id: AdsProvider = AdsProvider.VUNGLE,
                        override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
                        override val status: AdsStatus = AdsStatus.ACTIVE,
                        override val reasons: List<String> = emptyList(),
                        val appId: String) : AdsProviderConfig
