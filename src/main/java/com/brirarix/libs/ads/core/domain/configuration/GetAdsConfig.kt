package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository

/**
 * Reads the current configuration, or the disabled one while none is loaded.
 */
class GetAdsConfig internal constructor(private val adsConfigRepository: AdsConfigRepository) {
    operator fun invoke(): AdsConfig = adsConfigRepository.getOrDefault()
}
