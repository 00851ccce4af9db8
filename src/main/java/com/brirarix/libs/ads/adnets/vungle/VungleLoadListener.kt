/*
 * Bridges a Vungle load callback into an RxJava Single. A successful load and a load error both
 * finish the emitter through onSuccess, so a failure reaches subscribers as an
 * AdCacheResultProviderFail value rather than as a Single error.
 */
package com.brirarix.libs.ads.adnets.vungle

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.error.VungleException
import io.reactivex.SingleEmitter

/**
 * Each instance wraps one emitter. A Single keeps only its first terminal signal, so one listener
 * serves one load request.
 */
class VungleLoadListener(private val emitter: SingleEmitter<AdCacheResult>) : LoadAdCallback {

    private val log = Logger(VungleLoadListener::class, LoggingPackage.AD_NET)

    override fun onAdLoad(id: String) {
        log.debug("onAdLoad", mapOf("type" to LogType.AD_NET, "id" to id))
        emitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onError(id: String, exception: VungleException) {
        log.debug("on error", mapOf("type" to LogType.AD_NET, "id" to id, "error" to exception.toString()))
        // The failure carries the exception's localized message.
        emitter.onSuccess(AdCacheResultProviderFail(exception.localizedMessage))
    }

}
