/*
 * Adapts a Kotlin lambda to Runnable, so each run call invokes the lambda once.
 */
package adsmanager.core.mediation

/**
 * [Runnable] that invokes [block].
 */
internal class BannerControllerOnSlotThreadRunnable(
    private val block: () -> Unit,
) : Runnable {
    override fun run() = block.invoke()
}
