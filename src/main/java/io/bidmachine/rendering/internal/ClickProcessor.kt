package io.bidmachine.rendering.internal

/**
 * A named component whose activity the visibility action switches.
 */
internal interface ClickProcessor {
    var active: Boolean

    fun activate()

    fun deactivate()

    fun onActiveChanged(active: Boolean)
}
