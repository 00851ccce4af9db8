package adsmanager.core

import adsmanager.core.api.AdType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * The bounded wait for a not-yet-ready ad. Polls in short steps instead of sleeping the whole
 * remainder, so an init block or a ready placement ends the wait early. Releases the pending
 * show when cancelled, and proceeds once the wait is over.
 */
internal class FullScreenAdWaitLoop(
    @JvmField
    val waitBudgetMs: Long,
    @JvmField
    val manager: WildlifeAdsManager,
    @JvmField
    val placementId: String,
    @JvmField
    val placementAdType: AdType,
    @JvmField
    val releasePending: Function0<Unit>,
    @JvmField
    val proceed: Function0<Unit>,
) {
    suspend operator fun invoke() {
        var waited = 0L
        try {
            while (waited < waitBudgetMs) {
                if (manager.initBlocked) break
                if (manager.isPlacementReady(placementId, placementAdType)) break
                // The last step is cut to what remains. With a 600 ms budget the steps are 250,
                // 250 and 100.
                val step = minOf(250L, waitBudgetMs - waited)
                delay(step)
                waited += step
            }
        } catch (e: CancellationException) {
            // A cancelled wait never reaches proceed, so the pending show is released here.
            // Rethrowing keeps cancellation propagating.
            releasePending()
            throw e
        }
        proceed()
    }
}
