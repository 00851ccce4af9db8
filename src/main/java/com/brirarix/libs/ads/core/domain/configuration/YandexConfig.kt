/*
 * Holds the Yandex provider settings as an AdsProviderConfig; every field has a default, so it can
 * be built with no arguments.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProvider
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class YandexConfig(override val id: AdsProvider = AdsProvider.YANDEX,
                        override val testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID,
                        override val status: AdsStatus = AdsStatus.ACTIVE,
                        override val reasons: List<String> = emptyList()) : AdsProviderConfig
