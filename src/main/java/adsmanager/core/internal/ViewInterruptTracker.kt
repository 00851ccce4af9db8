/*
 * Callbacks for view start, backgrounding, foregrounding and view end, plus taking any pending
 * InterruptedView.
 */
package adsmanager.core.internal

internal interface ViewInterruptTracker {

    fun onViewStart(viewParams: Map<String, String>, runtimeId: String): Boolean

    fun onBackground()

    fun onForeground(isFullScreenAdShowing: Boolean): Boolean

    fun onViewEnded()

    fun drainPending(): InterruptedView?
}
