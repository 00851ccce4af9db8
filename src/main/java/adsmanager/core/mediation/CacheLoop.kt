/*
 * Runs one cache pass per pending request, while isCaching keeps a single loop active at a time.
 */
package adsmanager.core.mediation

internal suspend fun BannerController.cacheLoop() {
    if (!isCaching.compareAndSet(false, true)) return
    try {
        while (!isStopped.get() && cacheRequested.compareAndSet(true, false)) {
            cacheWithBackoff()
        }
    } finally {
        isCaching.set(false)
        // Serves requests raised while isCaching was still true, since their own launch returned
        // at once.
        if (cacheRequested.get() && !isStopped.get()) {
            launchCacheLoop()
        }
    }
}
