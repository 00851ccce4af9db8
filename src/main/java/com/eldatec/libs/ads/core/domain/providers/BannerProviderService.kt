/*
 * Contract for a provider that accepts a BannerEventListener to be attached to it.
 */
package com.eldatec.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.delivery.BannerEventListener

interface BannerProviderService {
    fun bannerEventListener(bannerEventListener: BannerEventListener)
}
