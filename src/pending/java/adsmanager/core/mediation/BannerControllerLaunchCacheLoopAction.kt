package adsmanager.core.mediation

import kotlinx.coroutines.CoroutineScope

/**
 * The single-flight caching loop: repeats the cache step while a cache is requested and the controller
 * isn't stopped.
 */
internal class BannerControllerLaunchCacheLoopAction(
    private val owner: BannerController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Single-flight: only start the loop if it is not already running.
        if (!owner.isCaching.compareAndSet(false, true)) {
            return
        }
        try {
            // compareAndSet consumes the request, so several requests made during one step
            // collapse into a single further pass.
            while (!owner.isStopped.get() && owner.cacheRequested.compareAndSet(true, false)) {
                owner.cacheWithBackoff()
            }
        } finally {
            // Cleared before the re-check below, so the relaunched loop can claim isCaching again.
            owner.isCaching.set(false)
            // A request that arrived after the loop's last check starts a new loop.
            if (owner.cacheRequested.get() && !owner.isStopped.get()) {
                owner.launchCacheLoop()
            }
        }
    }
}
