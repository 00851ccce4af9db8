/*
 * Maps HyprMX placement display callbacks onto AdShowEvent values for one ad type, and logs each
 * callback with the ad type, the display log type and the placement name. A start emits
 * view-started and a close emits view-closed. A display error emits an error event and then
 * completes the stream.
 */
package com.brirarix.libs.ads.adnets.hyprmx.listeners

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

internal class PlacementDisplayListener(
    private val emitter: ObservableEmitter<AdShowEvent>,
    private val adType: AdType,
    private val logger: Logger
) : EmptyPlacementListener {

    private val displayArgs = mapOf(
        "adType" to adType,
        "type" to LogType.DISPLAY
    )

    override fun onAdStarted(placement: Placement) {
        logger.debug("onAdStarted", displayArgs + mapOf("placementId" to placement.name))
        emitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClosed(placement: Placement, finished: Boolean) {
        logger.debug("onAdClosed", displayArgs + mapOf("placementId" to placement.name))
        // Only rewarded videos report a reward, and the SDK's finished flag picks which reward
        // event is sent. That event comes before the close: a rewarded video closed after
        // finishing emits videoRewarded and then viewClosed.
        if (adType == AdType.REWARDED_VIDEO) {
            val event = if (finished) AdShowEvent.videoRewarded() else AdShowEvent.videoNotRewarded()
            emitter.onNext(event)
        }
        emitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onAdDisplayError(placement: Placement, error: HyprMXErrors) {
        logger.debug(
            "onAdDisplayError",
            displayArgs + mapOf(
                "placementId" to placement.name,
                "error" to error
            )
        )
        emitter.onNext(AdShowEvent.viewError("Failed to display ad. Error: $error"))
        emitter.onComplete()
    }
}
