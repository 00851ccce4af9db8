package adsmanager.core.mediation

import android.content.Context

/**
 * Controller of the underlay shown around a full-screen ad.
 */
public interface IAdUnderlayController {
    /** Starts the underlay. [onReady] fires when it is ready; [onClose] fires when it closes. */
    public fun open(
        context: Context,
        timeToSkip: Int,
        onReady: () -> Unit,
        onClose: (() -> Unit)? = null
    )

    /** Starts the skip countdown. */
    public fun startCountdown()

    /** Arms the fallback for the second ad's start. */
    public fun scheduleSecondAdStartFallback()

    /** Drops any pending fallback timers. */
    public fun cancelFallbacks()

    /** Arms the fallback for the first ad's end. */
    public fun scheduleFirstAdEndFallback()

    /** Closes the underlay. */
    public fun close()
}
