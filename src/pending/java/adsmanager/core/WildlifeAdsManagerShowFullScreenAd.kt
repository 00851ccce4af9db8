package adsmanager.core

import adsmanager.core.api.AdType

import java.util.concurrent.CancellationException

import kotlin.math.min

import kotlinx.coroutines.delay

/**
 * Polls in slices of at most 250 ms, up to [waitBudgetMs], while init is not blocked and the
 * placement is not ready yet, then runs [proceed]. If the wait is cancelled, [releasePending]
 * runs before the cancellation is rethrown.
 */
private suspend fun WildlifeAdsManager.showFullScreenAd(
    waitBudgetMs: Long,
    placementId: String,
    placementAdType: AdType,
    releasePending: () -> Unit,
    proceed: () -> Unit,
) {
    var waitedMs = 0L
    // Waiting ends early if init is blocked or the ad is ready. proceed runs after a timeout too.
    while (waitedMs < waitBudgetMs &&
        (!initBlocked && !isPlacementReady(placementId, placementAdType))
    ) {
        // The last slice is shortened so the total never passes the budget. For example, 600 gives
        // 250, 250, then 100.
        val sliceMs = min(250L, waitBudgetMs - waitedMs)
        try {
            delay(sliceMs)
        } catch (cancelled: CancellationException) {
            releasePending()
            throw cancelled
        }
        waitedMs += sliceMs
    }
    proceed()
}
