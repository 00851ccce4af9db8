package adsmanager.core.mediation.max

import adsmanager.core.api.LogLevel
import adsmanager.core.internal.DelayedHandle
import adsmanager.core.internal.DelayedRunner
import adsmanager.core.utils.WildLogger
import android.graphics.Bitmap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Orchestrates the banner refresh smoothing window: a bitmap snapshot of the previous
 * ad is captured right before the old ad view is removed, and exposed as [snapshot]
 * until `holdMs` elapses. The snapshot is cleared as soon as the owning ad view is
 * hidden, detached or destroyed.
 *
 * Main-thread only, except [markDestroying] which may be called from any thread.
 * The host-bound steps (capture, release, invalidate) are delegated to [SnapshotHost].
 */
internal class BannerRefreshSmoothing(
    private val host: SnapshotHost,
    private val holdMs: Int,
    private val isMainThread: () -> Boolean,
    private val scheduler: DelayedRunner,
    private val captureFailureReported: AtomicBoolean = sessionCaptureFailureReported,
) {

    companion object {
        // Upper bound for the snapshot hold window.
        private const val MAX_HOLD_MS = 2000

        /**
         * Not applied by the constructor. For example, -5 becomes 0, which turns smoothing off
         * because beforeRemoval returns when holdMs <= 0; 5000 becomes 2000.
         */
        fun clampHoldMs(holdMs: Int): Int = holdMs.coerceIn(0, MAX_HOLD_MS)

        // Shared by all instances so a capture failure is reported once per process.
        private val sessionCaptureFailureReported = AtomicBoolean(false)
    }

    /** Host-bound capture/view operations; invoked on the main thread only. */
    interface SnapshotHost {
        /** True while the host view is shown on screen. */
        val isShownOnScreen: Boolean
        val widthPx: Int
        val heightPx: Int

        /** Captures the host's current content; may throw. */
        fun capture(): Bitmap?

        /** True when the captured bitmap is blank. */
        fun isBlank(bitmap: Bitmap): Boolean

        /** Releases the snapshot buffer. */
        fun releaseBuffer()

        /** Requests a redraw of the host. */
        fun invalidateHost()
    }

    /** The active snapshot, or null outside the smoothing window. */
    var snapshot: Bitmap? = null
        private set

    private var pendingClear: DelayedHandle? = null
    private var pendingSwapClose: DelayedHandle? = null
    private var swapOpen = false

    @Volatile
    private var destroying = false

    /**
     * Capture and install the snapshot right before a refresh swap removes the ad view.
     * @param removesAdContent true only when the removed child is the ad view itself.
     */
    fun beforeRemoval(removesAdContent: Boolean) {
        // swapOpen drops every further removal until the window closes, so only one capture
        // happens per swap.
        if (!isMainThread() || destroying || holdMs <= 0 || swapOpen || !removesAdContent) return
        // Opens the swap window; the next child add closes it.
        openSwap()
        // The window stays open even when the capture is skipped below.
        if (!host.isShownOnScreen) return
        val width = host.widthPx
        val height = host.heightPx
        if (width <= 0 || height <= 0) return

        val start = System.nanoTime()
        val bitmap = try {
            host.capture()
        } catch (e: Exception) {
            reportCaptureFailure(e)
            null
        } catch (e: OutOfMemoryError) {
            reportCaptureFailure(e)
            null
        } ?: return clear()
        // Integer division truncates; for example, 12_700_000 ns gives 12 ms.
        val captureMs = (System.nanoTime() - start) / 1_000_000

        if (host.isBlank(bitmap)) {
            clear()
            if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log("[Banner] refresh smoothing skipped reason=BLANK capture_ms=$captureMs", LogLevel.DEBUG)
            }
            return
        }

        // Cancels the earlier timer so it cannot drop the new snapshot before its full holdMs.
        pendingClear?.cancel()
        snapshot = bitmap
        // The snapshot is dropped after holdMs at the latest.
        pendingClear = scheduler.schedule(holdMs.toLong(), ::clear)
        // Redraw so the host draws the new snapshot.
        host.invalidateHost()
        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            WildLogger.log(
                "[Banner] refresh smoothing snapshot width=$width height=$height capture_ms=$captureMs",
                LogLevel.DEBUG,
            )
        }
    }

    /**
     * Hiding keeps the buffer for reuse; only detach and destroy release it.
     */
    fun onHidden() = clear()

    fun onDetached() = clearAndRelease()

    /** Safe to call from any thread; cleanup runs on the main thread. */
    fun markDestroying() {
        // Set first and volatile so a beforeRemoval on the main thread sees it even before the
        // posted cleanup runs.
        destroying = true
        if (isMainThread()) clearAndRelease() else scheduler.post(::clearAndRelease)
    }

    /**
     * Called after a child is added to the container; ends an open swap window.
     */
    fun onChildAdded() {
        swapOpen = false
        pendingSwapClose?.cancel()
        pendingSwapClose = null
    }

    private fun openSwap() {
        swapOpen = true
        // Closes the swap window when no child was added in the meantime.
        pendingSwapClose = scheduler.schedule(0) {
            pendingSwapClose = null
            swapOpen = false
            if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log("[Banner] refresh smoothing swap closed reason=NO_ADD", LogLevel.DEBUG)
            }
        }
    }

    private fun reportCaptureFailure(error: Throwable) {
        if (captureFailureReported.compareAndSet(false, true)) {
            WildLogger.log("[Banner] refresh smoothing skipped reason=CAPTURE_FAILED", LogLevel.WARNING, error)
        }
    }

    private fun clear() {
        pendingClear?.cancel()
        pendingClear = null
        // pendingClear is cancelled even when no snapshot is set; the redraw is skipped in that
        // case.
        if (snapshot == null) return
        snapshot = null
        host.invalidateHost()
        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            WildLogger.log("[Banner] refresh smoothing cleared", LogLevel.DEBUG)
        }
    }

    private fun clearAndRelease() {
        clear()
        // Released even when no snapshot was ever installed.
        host.releaseBuffer()
    }
}
