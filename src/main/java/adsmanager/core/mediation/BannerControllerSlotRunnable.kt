package adsmanager.core.mediation

/**
 * Wraps a Kotlin function block as a Java [Runnable].
 */
internal class BannerControllerSlotRunnable(
    private val block: Function0<Unit>
) : Runnable {
    override fun run() {
        block()
    }
}
