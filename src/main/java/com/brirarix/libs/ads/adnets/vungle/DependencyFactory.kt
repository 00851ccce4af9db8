package com.brirarix.libs.ads.adnets.vungle

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/**
 * Makes the Vungle callbacks the provider hands to the SDK, so that they can be swapped.
 */
interface DependencyFactory {
    fun createVungleLoadListener(emitter: SingleEmitter<AdCacheResult>): VungleLoadListener

    fun createVunglePlayAdListener(emitter: ObservableEmitter<AdShowEvent>, adType: AdType): VunglePlayAdListener
}
