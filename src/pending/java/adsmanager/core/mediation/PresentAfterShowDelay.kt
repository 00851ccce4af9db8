/*
 * Presents the banner after a delay, skipped if showGeneration changed meanwhile; 1.5 seconds
 * waits 1500 ms.
 */
package adsmanager.core.mediation

import kotlinx.coroutines.delay

internal suspend fun BannerController.presentAfterShowDelay(delaySeconds: Double, generation: Int) {
    val ms = (delaySeconds * 1_000).toLong()
    delay(ms)
    if (showGeneration.get() == generation) presentBanner()
}
