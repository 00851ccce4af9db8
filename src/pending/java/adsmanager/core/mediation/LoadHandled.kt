package adsmanager.core.mediation

internal inline fun BannerController.loadHandled(): Boolean {
    // A stopped controller counts as handled, so callers do not retry the load.
    if (isStopped.get()) return true

    // Not handled while the oversized-bitmap reload delay is still pending.
    if (oversizedBitmapReloadDelayMs() > 0L) return false

    // Record the reload time and clear the pending marker.
    oversizedBitmapReloadNotBeforeMs?.let {
        val nowMs = monotonicClock.nowMs()
        lastOversizedBitmapReloadMs = nowMs
        oversizedBitmapReloadNotBeforeMs = null
    }

    applyLayout(isBannerVisible.get())

    pushAdaptiveWidth()

    loadWithBidCeiling()

    // Checked again because the controller can be stopped while the load runs.
    if (isStopped.get()) return true

    isBannerLoaded = true
    if (isBannerVisible.get()) {
        attachBannerReportingAutoRefresh()
        applyLayout(true)
    }
    return true
}
