/*
 * Reports whether a HyprMX placement cached an ad by resolving an RxJava Single with a success or
 * provider-fail result, and logs each outcome with the cache log type and the placement's name.
 * Only the two availability callbacks are handled; the other callbacks fall back to the empty
 * defaults.
 */
package com.brirarix.libs.ads.adnets.hyprmx.listeners

import com.hyprmx.android.sdk.placement.Placement
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

internal class PlacementCacheListener(
    private val emitter: SingleEmitter<AdCacheResult>,
    private val logger: Logger
) : EmptyPlacementListener {

    private val displayArgs = mapOf(
        "type" to LogType.CACHE
    )

    override fun onAdAvailable(placement: Placement) {
        logger.debug("onAdAvailable", displayArgs + mapOf("placementId" to placement.name))
        emitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdNotAvailable(placement: Placement) {
        logger.debug("onAdNotAvailable", displayArgs + mapOf("placementId" to placement.name))
        // An unavailable ad resolves the Single with a fail value, not an error, so the subscriber
        // must check the result type.
        emitter.onSuccess(AdCacheResultProviderFail("Failed to cache ad"))
    }
}
