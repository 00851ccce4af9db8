package adsmanager.core.mediation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Sleeps [delaySeconds], then presents the banner — unless a newer show superseded this one.
 */
internal class BannerControllerPresentAfterShowDelayAction(
    private val delaySeconds: Double,
    private val owner: BannerController,
    private val generation: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Fractional seconds truncate to whole milliseconds, e.g. 1.5 gives 1500 and 0.0004 gives
        // 0.
        val millis: Long = (delaySeconds * 1000).toLong()
        delay(millis)
        // A changed generation means this delay is stale, so it ends without presenting.
        if (owner.showGeneration.get() == generation) {
            owner.presentBanner()
        }
    }
}
