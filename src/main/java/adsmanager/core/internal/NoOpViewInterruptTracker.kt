/*
 * Tracker that stores nothing, never reports an interrupted view and never has a pending one.
 */
package adsmanager.core.internal

internal object NoOpViewInterruptTracker : ViewInterruptTracker {
    override fun onViewStart(
        viewParams: Map<String, String>,
        runtimeId: String,
    ): Boolean = false

    override fun onViewEnded() = Unit

    override fun onBackground() = Unit

    override fun onForeground(isFullScreenAdShowing: Boolean): Boolean = false

    override fun drainPending(): InterruptedView? = null
}
