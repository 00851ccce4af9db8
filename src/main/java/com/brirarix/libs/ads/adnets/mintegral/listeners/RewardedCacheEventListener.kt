/*
 * Turns Mintegral rewarded-video load callbacks into a single cache result on an RxJava Single. A
 * video load failure emits AdCacheResultProviderFail with the SDK message, and a video load
 * success emits AdCacheResultSuccess. Both are logged with the shared args map. All other
 * callbacks keep the EmptyRewardedListener defaults. A SingleEmitter delivers only its first
 * result, so whichever of the two load callbacks fires first decides the outcome.
 */
package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

class RewardedCacheEventListener(
    private val cacheEventEmitter: SingleEmitter<AdCacheResult>,
    private val log: Logger
) : EmptyRewardedListener {

    /**
     * Base tags for every log entry from this listener. Per-call maps are merged on top with +,
     * and on a clash the right-hand key wins.
     */
    private val args = mapOf(
        "type" to LogType.CACHE,
        "adType" to AdType.REWARDED_VIDEO,
        "rtb" to "true"
    )

    override fun onVideoAdClicked(ids: MBridgeIds) {
        super.onVideoAdClicked(ids)
    }

    override fun onVideoLoadFail(ids: MBridgeIds, failureMessage: String) {
        log.warning(
            "onVideoLoadFail",
            args + mapOf("reason" to failureMessage)
        )
        // The failure goes through onSuccess, not onError, so the Single ends normally and
        // subscribers read the failure from the result type.
        cacheEventEmitter.onSuccess(AdCacheResultProviderFail(failureMessage))
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds) {
        log.debug(
            "onVideoLoadSuccess",
            args + mapOf(
                "placementId" to ids.placementId,
                "adUnitId" to ids.unitId
            )
        )

        cacheEventEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onShowFail(ids: MBridgeIds, failureMessage: String) {
        super.onShowFail(ids, failureMessage)
    }

    /**
     * The plain load callback keeps the default; only onVideoLoadSuccess above completes the cache
     * request.
     */
    override fun onLoadSuccess(ids: MBridgeIds) {
        super.onLoadSuccess(ids)
    }

    override fun onEndcardShow(ids: MBridgeIds) {
        super.onEndcardShow(ids)
    }

    override fun onAdShow(ids: MBridgeIds) {
        super.onAdShow(ids)
    }

    override fun onVideoComplete(ids: MBridgeIds) {
        super.onVideoComplete(ids)
    }

    override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo) {
        super.onAdClose(ids, rewardInfo)
    }
}
