/*
 * Keeps the current view in a store from start to end, so a view left open can be found later.
 * Background and foreground calls update the stored record's signal and time. `openedHere`
 * separates a view opened by this instance from one already in the store, which only
 * `drainPending` hands out.
 */
package adsmanager.core.internal

internal class PersistentViewInterruptTracker(
    private val store: InterruptedViewStore,
    private val clock: Clock = SystemClock,
) : ViewInterruptTracker {
    /**
     * True from a view start in this instance until its view ends.
     */
    private var openedHere = false

    override fun onViewStart(
        viewParams: Map<String, String>,
        runtimeId: String,
    ): Boolean {
        // True only when this instance opened a view that was never ended before this new start.
        val detectedPreviousUnclosedScreen = openedHere && store.load() != null
        store.save(
            InterruptedView(
                viewParams = viewParams,
                runtimeId = runtimeId,
                viewStartMs = clock.nowMs(),
            ),
        )
        openedHere = true
        return detectedPreviousUnclosedScreen
    }

    override fun onViewEnded() {
        // With nothing stored, the call does nothing and `openedHere` is left as it was.
        if (store.load() == null) return
        store.clear()
        openedHere = false
    }

    override fun onBackground() {
        val pending = store.load() ?: return
        store.save(pending.copy(signal = "BACKGROUNDED", leftForegroundMs = clock.nowMs()))
    }

    override fun onForeground(isFullScreenAdShowing: Boolean): Boolean {
        val pending = store.load() ?: return false
        // While a full-screen ad is showing, the view stays open and is marked as back in the
        // foreground.
        if (isFullScreenAdShowing) {
            store.save(pending.copy(signal = "FOREGROUND", leftForegroundMs = null))
            return false
        }
        // Otherwise, returning to the foreground ends the stored view and reports true.
        onViewEnded()
        return true
    }

    // A stored view that was not opened by this instance was left open earlier.
    // Cleared on read so it is reported only once.
    override fun drainPending(): InterruptedView? {
        if (openedHere) return null
        val pending = store.load() ?: return null
        store.clear()
        return pending
    }
}
