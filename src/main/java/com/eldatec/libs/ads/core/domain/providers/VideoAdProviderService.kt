/*
 * Contract for a provider that accepts a VideoAdListener to be attached to it.
 */
package com.eldatec.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.delivery.VideoAdListener

interface VideoAdProviderService {
    fun videoAdListener(videoAdListener: VideoAdListener)
}
