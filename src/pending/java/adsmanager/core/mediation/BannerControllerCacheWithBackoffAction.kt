package adsmanager.core.mediation

import kotlinx.coroutines.CoroutineScope

/**
 * One cache step: unless the controller is stopped, applies the layout and adaptive width, loads the banner
 * and marks it loaded; if the banner is visible, attaches it with auto-refresh reporting and lays it out.
 */
internal class BannerControllerCacheWithBackoffAction(
    private val owner: BannerController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (owner.isStopped.get()) return
        owner.applyLayout(owner.isBannerVisible.get())
        owner.pushAdaptiveWidth()
        owner.loadWithBidCeiling()
        // The load suspends, so the controller may have stopped meanwhile; a stopped controller
        // must not be marked loaded or attached.
        if (owner.isStopped.get()) return
        owner.bannerLoaded = true
        if (owner.isBannerVisible.get()) {
            owner.attachBannerReportingAutoRefresh()
            owner.applyLayout(true)
        }
    }
}
