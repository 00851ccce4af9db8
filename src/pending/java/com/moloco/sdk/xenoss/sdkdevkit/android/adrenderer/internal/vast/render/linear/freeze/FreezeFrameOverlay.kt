package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import io.bidmachine.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Lazily-evaluated duration provider used by [FreezeFrameOverlay]. */
internal typealias DurationProvider = () -> Number

/**
 * Freeze-frame overlay shown after VAST video completion.
 *
 * The view attaches/detaches its own scope to the host window and, once
 * [isCompleted] flips to `true`, asynchronously extracts a frame at the position
 * given by [durationProvider] off the main thread and displays it. Stays hidden
 * when extraction fails.
 */
class FreezeFrameOverlay internal constructor(
    context: Context,
    internal val localMediaResourcePath: String,
    internal val durationProvider: DurationProvider,
    internal val isCompleted: StateFlow<Boolean>,
) : ImageView(context) {
    private var scope: CoroutineScope? = null
    internal var capturedFrame: Bitmap? = null

    /** Set while an extraction job is in flight. */
    internal var isExtracting = false

    internal val dispatcherHolder = AdView.a(24)

    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        scaleType = ScaleType.FIT_CENTER
        // INVISIBLE rather than GONE, so the view keeps its layout space before a frame is shown.
        visibility = INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach gets a new Job. A StateFlow hands the current value to a new collector, so
        // attaching after completion still triggers extraction.
        val s = CoroutineScope(Job() + Dispatchers.Main.immediate)
        scope = s
        s.launch {
            isCompleted.collect { completed ->
                // Extract the frame once the video has completed.
                if (completed && !isExtracting) {
                    isExtracting = true
                    // Launched as a child so collection keeps running, and detaching cancels the
                    // loader along with the collector.
                    launch { FreezeFrameLoader(this@FreezeFrameOverlay).load() }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
        scope = null
        // Cancellation skips the loader's own reset, so without this a reattached view would never
        // extract again.
        isExtracting = false
    }
}
