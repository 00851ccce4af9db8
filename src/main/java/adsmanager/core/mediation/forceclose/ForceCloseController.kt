package adsmanager.core.mediation.forceclose

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Force-close for a full-screen ad: once armed, after the configured delay it lays a close button over the
 * ad's activity; a tap runs the show's fallback, which reports the close and finishes the ad.
 */
internal class ForceCloseController {

    private val handler = Handler(Looper.getMainLooper())
    private var forceCloseAllowed = false
    private var activationDelaySeconds = 0
    private var shown = false
    private var clicked = false
    private var button: View? = null
    private var pendingShow: Runnable? = null

    /** Takes the placement's force-close settings for the next [arm]. */
    fun applyConfig(forceCloseAllowed: Boolean, activationDelaySeconds: Int) {
        this.forceCloseAllowed = forceCloseAllowed
        this.activationDelaySeconds = activationDelaySeconds
    }

    /** Starts the delay; then shows the button on the ad's activity. [onFallback] runs on a tap. */
    fun arm(determineFullscreenAdActivity: () -> Activity?, onFallback: () -> Unit) {
        cancel()
        shown = false
        clicked = false
        if (!forceCloseAllowed) return
        val show = Runnable {
            pendingShow = null
            val activity = determineFullscreenAdActivity() ?: return@Runnable
            val close = TextView(activity).apply {
                text = "\u2715"
                textSize = 22f
                setTextColor(Color.WHITE)
                setBackgroundColor(0x80000000.toInt())
                setPadding(24, 8, 24, 8)
                setOnClickListener {
                    clicked = true
                    cancel()
                    onFallback()
                }
            }
            activity.addContentView(
                close,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
                )
            )
            button = close
            shown = true
        }
        pendingShow = show
        handler.postDelayed(show, activationDelaySeconds.coerceAtLeast(0) * 1000L)
    }

    /**
     * Drops a pending show and removes the button, on the main thread (an ad may report its close on
     * its SDK's own thread); the summary of this show is kept.
     */
    fun cancel() {
        pendingShow?.let { handler.removeCallbacks(it) }
        pendingShow = null
        button?.let { shown -> handler.post { (shown.parent as? ViewGroup)?.removeView(shown) } }
        button = null
    }

    /** What the button did during the last armed show. */
    fun summary(): ForceCloseSummary = ForceCloseSummary(shown, clicked, activationDelaySeconds)
}
