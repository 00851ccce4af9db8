/*
 * Decides whether an interaction with a creative view counts as an engaged click, and forwards
 * each resulting EngagedClickReport to a tracking object taken from the constructor's
 * AttributionIdentifiers. AmbientPhaseLoop measures baseline motion before any interaction into
 * baseDiff and ambientMaxDiff. runPostClick, reached through PostClickLambda, reads those two
 * fields once and then compares its own post-click diffs against them and the VisualConfig
 * thresholds. scheduleSemanticReport works apart from both phases and only delays a report by
 * windowMillis. All coroutines are launched from one scope on Dispatchers.Main.immediate, and the
 * ambient phase has to finish before the post-click phase for the baseline to count.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import com.facebook.internal.AttributionIdentifiers
import com.google.common.base.Splitter
import io.bidmachine.EngagedClickTrackingObjectImpl
import io.bidmachine.rendering.model.engagedclick.CreativeProfile
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.EngagedClickReport
import io.bidmachine.rendering.model.engagedclick.VisualConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.UnsignedKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import p.haeg.w.`a00$a$$ExternalSyntheticOutline0`

/**
 * Construction throws ClassCastException unless clickParams.attributionId is a
 * CreativeProfileInfo, because of the cast into profileInfo.
 */
internal class EngagedClickDetector(private val clickParams: AttributionIdentifiers) {
    private var ambientJob: Job? = null
    private var interactionJob: Job? = null
    private var profileInfo: CreativeProfileInfo = clickParams.attributionId as CreativeProfileInfo
    /**
     * Largest diff between consecutive ambient samples. It is reset to 0.0 when the ambient phase
     * restarts.
     */
    private var ambientMaxDiff = 0.0
    /**
     * Diff between the ambient base sample and one taken 50 ms later. It stays 0.0 if the ambient
     * phase never ran, which lets the second check in runPostClick always pass for non-negative
     * diffs.
     */
    private var baseDiff = 0.0
    private var viewRef: WeakReference<WebView>? = null

    private val screenshotter = Splitter(clickParams)
    /**
     * Only a positive fetchTime is used. For example, 0 or -1 gives a 2500 ms window.
     */
    private val windowMillis = if (clickParams.fetchTime > 0) clickParams.fetchTime else 2500L
    private val scheduledJobs = mutableListOf<Job>()

    // Scope whose lifecycle matches the detector's lifetime
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Restart guard: the ambient phase is restarted at most once
    private val ambientRestarted = AtomicBoolean(false)

    private val started = AtomicBoolean(false)

    // Set to true once EngagedClick is reported
    private var engagedClickReported = false

    /**
     * Schedules a deferred report for [action] after [windowMillis] ms.
     * Multiple events can be scheduled and all will fire independently.
     */
    fun scheduleSemanticReport(action: Int) {
        UnsignedKt.a(
            "EngagedClick",
            "scheduleSemanticReport: ${`a00$a$$ExternalSyntheticOutline0`.`getA$1`(action)}",
            false
        )
        // Captured before the delay, so the reported duration covers the whole window. With
        // windowMillis 2500 it is about 2500 plus dispatch latency.
        val interactionStartTime = SystemClock.elapsedRealtime()
        // Prunes finished jobs so the list only grows with reports still pending.
        scheduledJobs.removeAll { it.isCompleted }
        scheduledJobs.add(
            scope.launch {
                // The delay is cancellable, so cancelling scope drops any report that has not
                // fired yet.
                delay(windowMillis)
                // Read after the delay, so the profile in effect when the report fires is used.
                val info = profileInfo
                reportEngagedClick(
                    EngagedClickReport(
                        action,
                        info.profile,
                        info.source,
                        null,
                        null,
                        SystemClock.elapsedRealtime() - interactionStartTime,
                    )
                )
                UnsignedKt.a(
                    "EngagedClick",
                    "endInteractionWindow: ${`a00$a$$ExternalSyntheticOutline0`.`getA$1`(action)}",
                    false
                )
            }
        )
    }

    /**
     * Reports a detected engaged-click event captured via [EngagedClickReport].
     * Forwards the report to [EngagedClickTrackingObjectImpl] if one was
     * handed through [AttributionIdentifiers].
     */
    fun reportEngagedClick(report: EngagedClickReport) {
        // A null androidInstallerPackage skips forwarding, but a non-null value of another type
        // makes the cast throw.
        UnsignedKt.a("EngagedClick", "reportEngagedClick: $report", false)
        (clickParams.androidInstallerPackage as EngagedClickTrackingObjectImpl?)
            ?.reportEngagedClick(report)
    }

    private suspend fun runPostClick(
        view: View,
        config: VisualConfig,
        interactionStartTime: Long,
    ) {
        // Snapshotted once, so updates from a still-running ambient phase do not affect this run.
        // For example, ambientMax 0.5 with ambientThreshold 3 gives 1.5 > 1.0, which selects the
        // single-comparison branch.
        val ambientMax = ambientMaxDiff
        val base = baseDiff
        // Strong ambient motion: a single comparison is used instead of sampling several frames
        val hasAmbientDiff = ambientMax * config.ambientThreshold > 1.0

        delay(100)
        var maxDiff = 0.0

        // If the first sample is null, the run ends without a report.
        val shot0 = screenshotter.a(view) ?: return

        if (!hasAmbientDiff) {
            var previousShot = shot0
            // Three samples 250 ms apart. A null sample skips its iteration but keeps
            // previousShot, so the next diff spans 500 ms.
            repeat(3) {
                delay(250L)
                val shot = screenshotter.a(view) ?: return@repeat
                val diff = screenshotter.a(previousShot, shot)
                UnsignedKt.a("EngagedClick", "postClick phase computed diff=$diff", false)
                if (diff > maxDiff) maxDiff = diff
                previousShot = shot
            }
        } else {
            // Only 50 ms separate the two samples, which keeps short-lived ambient motion out of
            // the comparison.
            delay(50)
            val shot1 = screenshotter.a(view) ?: return
            maxDiff = screenshotter.a(shot0, shot1)
        }

        UnsignedKt.a("EngagedClick", "postClick Phase finished. diff=$maxDiff", false)

        // Both bounds must hold. For example, diffThreshold 0.1, ambientThreshold 2 and base 0.04
        // require maxDiff ≥ 0.1 and ≥ 0.08.
        if (maxDiff >= config.diffThreshold && maxDiff >= config.ambientThreshold * base) {
            UnsignedKt.a("EngagedClick", "EngagedClick reported", false)
            engagedClickReported = true
            val info = profileInfo
            // Unlike the scheduled reports, this one carries the measured maxDiff and base.
            reportEngagedClick(
                EngagedClickReport(
                    3,
                    info.profile,
                    info.source,
                    maxDiff,
                    base,
                    SystemClock.elapsedRealtime() - interactionStartTime,
                )
            )
        }
    }


    /**
     * Gathers ambient-motion data (base and diff screenshots).
     */
    private inner class AmbientPhaseLoop(private val delayMs: Long, private val webView: WebView) {
        suspend fun run(scope: CoroutineScope) {
            delay(delayMs)
            // A null base sample ends the phase and leaves both ambient fields unchanged.
            val shotA = screenshotter.a(webView) ?: return
            UnsignedKt.a("EngagedClick", "ambient phase base Shot", false)
            // Runs alongside the loop below, so baseDiff can be set while the six-sample loop is
            // still going.
            scope.launch {
                delay(50L)
                screenshotter.a(webView)?.let { baseDiff = screenshotter.a(shotA, it) }
            }
            var previousShot = shotA
            // Six samples 250 ms apart, which is about 1.5 s after delayMs.
            repeat(6) {
                delay(250L)
                val shot = screenshotter.a(webView) ?: return@repeat
                val diff = screenshotter.a(previousShot, shot)
                UnsignedKt.a("EngagedClick", "ambient phase computed diff=$diff", false)
                // The compareAndSet lets only the first diff of at least 0.9 restart the phase.
                // Later ones fall through and count toward ambientMaxDiff.
                if (diff >= 0.9 && ambientRestarted.compareAndSet(false, true)) {
                    UnsignedKt.a("EngagedClick", "ambient phase RESTARTED", false)
                    // The restart uses viewRef rather than webView. If that reference is cleared,
                    // the phase just ends without restarting.
                    val wv = viewRef?.get()
                    if (wv != null) {
                        ambientJob?.cancel()
                        ambientJob = null
                        // Clears the baseline so the restarted phase measures from scratch.
                        ambientMaxDiff = 0.0
                        baseDiff = 0.0
                        ambientJob =
                            this@EngagedClickDetector.scope.launch {
                                // The restarted loop waits 50 ms instead of the original delayMs.
                                AmbientPhaseLoop(50L, wv).run(
                                    this
                                )
                            }
                    }
                    // Returns before the max update, so the diff that triggered the restart is
                    // never recorded.
                    return
                }
                // Keeps the largest diff seen, which runPostClick later compares against
                // ambientThreshold.
                if (diff > ambientMaxDiff) ambientMaxDiff = diff
                previousShot = shot
            }
        }
    }

    /**
     * Monitors UI changes immediately after a user interaction (PostClick Phase).
     */
    private inner class PostClickLambda(
        private val webView: WebView,
        private val config: VisualConfig,
        private val startTime: Long,
    ) {
        /**
         * Delegates to runPostClick, so a post-click run can be held as an object with its view,
         * config and start time.
         */
        suspend fun invoke() {
            runPostClick(webView, config, startTime)
        }
    }

    internal companion object {
        /** Playable and interactive creative profiles. */
        val playableProfiles = listOf(
            CreativeProfile.PLAYABLE,
            CreativeProfile.LIKELY_PLAYABLE,
            CreativeProfile.INTERACTIVE_HTML,
        )
    }
}
