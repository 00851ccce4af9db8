package com.brirarix.libs.ads.adnets.vungle

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.vungle.warren.Vungle
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Plays the placement's loaded ad; its play listener reports the show. Banners are shown only
 * through showBanner, and nothing plays before the SDK has initialized: both end the show with a
 * view error.
 */
internal class VungleProviderShowSubscribe(
    private val provider: VungleProvider,
    private val adType: AdType,
    private val placementId: String
) : ObservableOnSubscribe<AdShowEvent> {

    override fun subscribe(emitter: ObservableEmitter<AdShowEvent>) {
        val error = when {
            adType == AdType.BANNER || adType == AdType.NATIVE -> BANNERS_NOT_SUPPORTED
            !provider.isInitialized() -> PROVIDER_NOT_INITIALIZED
            else -> null
        }
        if (error != null) {
            provider.log.warning("vungle cannot show", mapOf("type" to LogType.AD_NET, "adType" to adType, "reason" to error))
            emitter.onNext(AdShowEvent.viewError(error))
            emitter.onComplete()
            return
        }
        Vungle.playAd(placementId, null, VunglePlayAdListener(emitter, adType))
    }
}
