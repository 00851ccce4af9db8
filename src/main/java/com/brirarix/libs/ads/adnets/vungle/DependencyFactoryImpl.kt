package com.brirarix.libs.ads.adnets.vungle

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/**
 * Each call returns a new listener for the one load or play it reports.
 */
class DependencyFactoryImpl : DependencyFactory {
    override fun createVungleLoadListener(emitter: SingleEmitter<AdCacheResult>) = VungleLoadListener(emitter)

    override fun createVunglePlayAdListener(emitter: ObservableEmitter<AdShowEvent>, adType: AdType) =
        VunglePlayAdListener(emitter, adType)
}
