/*
 * Loads a VAST ad from an XML payload and drives its playback, tracking and listener callbacks.
 * load parses the payload on an IO coroutine under a timeout, picks a video creative and an
 * optional companion creative, preloads their media through the source adapter and moves the state
 * to LOADED. show then hands the renderer to the source adapter, and the view callbacks feed
 * player events back in, reporting impressions, progress, clicks, skips and completion to the
 * tracker. When the video ends or is skipped, the ad closes at once if there is no companion;
 * otherwise the companion's end or error closes it.
 */
package com.brirarix.renderer.domain.vast

import android.view.ViewGroup

import com.brirarix.renderer.Renderer
import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.Parser
import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.RendererState
import com.brirarix.renderer.domain.StdOutLogger
import com.brirarix.renderer.domain.vast.VastListExtension.toCompanionCreativeOrNull
import com.brirarix.renderer.domain.vast.VastListExtension.toVideoCreative
import com.brirarix.renderer.domain.vast.model.Vast
import com.brirarix.renderer.domain.vast.tracker.VastTracker
import com.brirarix.renderer.domain.vast.views.VastCompanionView
import com.brirarix.renderer.domain.vast.views.VastVideoView

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * timeoutInMillis bounds the whole parse-and-load step in load, 10 seconds by default; logLevel
 * only configures the logger.
 */
class VastRenderer(
    private val parser: Parser<List<Vast>>,
    private val payload: String,
    private val sourceAdapter: VastSourceAdapter,
    private val tracker: VastTracker,
    private val timeoutInMillis: Long = 10000L,
    logLevel: LogLevel = LogLevel.INFO
) : Renderer {

    /**
     * Assigned only in parseAndLoad; any view callback or viewModel read before a successful load
     * throws.
     */
    private lateinit var vm: VastViewModel

    override val logger: StdOutLogger = StdOutLogger(logLevel)

    /**
     * load launches its work in this scope on Dispatchers.IO, so the listener callbacks fired from
     * load run off the main thread.
     */
    private val crContext = CoroutineScope(EmptyCoroutineContext)

    /**
     * Listeners start as no-ops so events fired before a setter is called are simply dropped; each
     * setter replaces the previous listener rather than adding one.
     */
    private var adShowStarted = { }
    private var adClosed = { }
    private var adClicked = { }
    private var adCompleted = { }
    private var adLoaded = { }

    private var adShowFailed: (Error) -> Unit = { }
    private var adLoadFailed: (Error) -> Unit = { }

    /**
     * Moves INITIAL to LOADING to LOADED to SHOWING to SHOWN; a failed load leaves it at LOADING,
     * so the same instance can't load again.
     */
    private var state = RendererState.INITIAL

    /**
     * True only between a successful load and show, so a second show call is reported as a show
     * failure.
     */
    override fun hasLoaded() = state == RendererState.LOADED

    fun onVideoViewCreated(view: VastVideoView) {
        sourceAdapter.updatePlayer(
            view = view,
            videoUrl = vm.videoCreative.videoClick,
            onStart = {
                onVideoStarted(view)
            },
            onProgress = { elapsed, remaining ->
                view.updateProgress(remaining)
                val seconds = elapsed / 1000
                onVideoProgress(seconds.toInt())
                if (seconds > (vm.videoCreative.skipOffset ?: Int.MAX_VALUE)) {
                    view.enableSkipButton()
                }
            },
            onError = {
                onVideoError(view, it)
            },
            onCompleted = {
                onVideoEnded(view)
            }
        )
    }

    fun onVideoViewClicked(view: VastVideoView) {
        logger.log(LogLevel.INFO, "Video clicked!")
        // Entries whose value is null are dropped; with no click tracking list nothing is tracked,
        // but the click listener still fires.
        vm.videoCreative.videoClickTracking?.mapNotNull { it.value }?.map { VastTracker.Click(it) }?.let {
            tracker.trackClick(it)
        }
        adClicked()
    }

    fun onVideoViewPaused(view: VastVideoView) {
        sourceAdapter.pausePlayer()
    }

    fun onVideoViewResume(view: VastVideoView) {
        sourceAdapter.resumePlayer()
    }

    fun onVideoViewSkipped(view: VastVideoView) {
        logger.log(LogLevel.INFO, "Video skipped!")

        // Skipping counts as completion for the listener, but the tracker receives a SKIP event
        // instead of 100% progress.
        adCompleted()

        closeVideoView(view)

        vm.videoCreative.tracking?.let {
            tracker.trackEvent(it, VastTracker.Event.SKIP)
        }

        // With a companion creative the close is deferred until the companion view reports its end
        // or an error.
        if (vm.companionCreative == null) {
            doClose()
        }
    }

    fun onCompanionViewCreated(vastCompanionView: VastCompanionView) {
        // With no companion creative this passes null.
        sourceAdapter.updateBitmap(vastCompanionView, vm.companionCreative?.companionClick)
    }

    fun onCompanionStarted() {
        logger.log(LogLevel.INFO, "End card started")
    }

    fun onCompanionEnded() {
        logger.log(LogLevel.INFO, "End card finished")
        doClose()
    }

    fun onCompanionError(error: String) {
        logger.log(LogLevel.INFO, "End card error: $error")
        doClose()
    }

    fun onCompanionClicked() {
        logger.log(LogLevel.INFO, "End card clicked")
        vm.companionCreative?.companionClickTracking?.let {
            tracker.trackClick(listOf(VastTracker.Click(it)))
        }
        adClicked()
    }

    private fun closeVideoView(view: VastVideoView) {
        // The view is closed before the player is released; every path that ends the video goes
        // through here.
        view.close()
        sourceAdapter.releasePlayer()
    }

    private fun onVideoEnded(view: VastVideoView) {
        logger.log(LogLevel.INFO, "Video finished")

        closeVideoView(view)

        vm.videoCreative.tracking?.let {
            // Completion is always tracked as 100, whatever the last reported percentage was, at the
            // video's whole duration: the progress ticks end with the video before reporting its last second.
            tracker.trackProgress(it, 100, vm.videoCreative.duration)
        }

        adCompleted()

        if (vm.companionCreative == null) {
            doClose()
        }
    }

    private fun onVideoError(view: VastVideoView, error: String) {
        logger.log(LogLevel.INFO, "Video error: $error")

        closeVideoView(view)

        // Unlike end or skip, an error neither fires adCompleted nor closes the ad, so the state
        // stays SHOWING.
        adShowFailed(Error(error))
    }

    private fun onVideoStarted(view: VastVideoView) {
        logger.log(LogLevel.INFO, "Video started")

        adShowStarted()

        // Each impression is tracked separately, then progress is reported as 0 with no position
        // argument.
        vm.videoCreative.impressions?.forEach {
            tracker.trackImpression(it)
        }

        vm.videoCreative.tracking?.let {
            tracker.trackProgress(it, 0)
        }
    }

    private fun onVideoProgress(progress: Int) {
        logger.log(LogLevel.INFO, "Video progress: $progress seconds")
        trackProgress(progress)
    }

    private fun trackProgress(currentPosition: Int) {
        // Converts seconds to a percentage of duration, e.g. 15 of 30 gives 50; a zero duration
        // gives 0 at position 0 (NaN) and Int.MAX_VALUE afterwards (infinity).
        val position = (currentPosition.toDouble() / vm.videoCreative.duration.toDouble() * 100).toInt()

        logger.log(LogLevel.INFO, "Video progress: %$position")

        vm.videoCreative.tracking?.let {
            tracker.trackProgress(it, position, currentPosition)
        }
    }

    private fun doClose() {
        // Removes the RendererLocator entry keyed by the view model's id, then moves to the
        // terminal SHOWN state before notifying the listener.
        RendererLocator.remove(vm.id)
        state = RendererState.SHOWN
        adClosed()
    }

    private fun doLoaded() {
        state = RendererState.LOADED
        adLoaded()
    }

    private suspend fun parseAndLoad(xml: String) {
        // Exceptions from parsing or from selecting the video creative propagate to load's catch
        // blocks and become a load failure.
        val adList = parser.parse(xml)
        val videoCreative = adList.toVideoCreative()
        val companionCreative = adList.toCompanionCreativeOrNull()

        // The LOADED event is tracked before the view model exists and before any media is
        // fetched.
        videoCreative.tracking?.let {
            tracker.trackEvent(it, VastTracker.Event.LOADED)
        }
        vm = VastViewModel(videoCreative, companionCreative)

        sourceAdapter.loadVideo(videoCreative.url)
        // A failure while loading the companion image is discarded, so the ad still finishes
        // loading; a failure in loadVideo is not caught and fails the load.
        try {
            companionCreative?.url?.let {
                sourceAdapter.loadImage(it)
            }
        } catch (e: Exception) {}
        logger.log(LogLevel.INFO, "Ad loaded")
        doLoaded()
    }

    override fun load(): Job = crContext.launch(Dispatchers.IO) {
        when (state) {
            RendererState.INITIAL -> {
                state = RendererState.LOADING
                try {
                    logger.log(LogLevel.INFO, "Loading Ad...")
                    // withTimeout cancels parseAndLoad only at suspension points; expiry throws
                    // TimeoutCancellationException, which must be caught before the general
                    // Throwable branch to get its own message.
                    withTimeout(timeoutInMillis) {
                        parseAndLoad(payload)
                    }
                } catch (e: TimeoutCancellationException) {
                    adLoadFailed(Error("Load ad took too long"))
                    logger.log(LogLevel.ERROR, "Failed to load Ad: Load ad took too long")
                } catch (e: Throwable) {
                    // e.message may be null, in which case the error carries no message.
                    val error = Error(e.message)
                    adLoadFailed(error)
                    logger.log(LogLevel.ERROR, "Failed to load Ad: ${e.message}")
                }
            }
            else -> {
                // Any state other than INITIAL is rejected, including a repeat call while loading,
                // after loading or after a failed load.
                adLoadFailed(Error("Load ad called at invalid state"))
                logger.log(LogLevel.ERROR, "Load ad called at invalid state ${state}")
            }
        }
    }

    override fun setOnAdLoadedListener(callback: () -> Unit) {
        adLoaded = {
            logger.log(LogLevel.INFO, "Ad was loaded")
            callback()
        }
    }

    override fun setOnAdLoadFailedListener(callback: (error: Error) -> Unit) {
        // Errors created inside this class carry only a message, so the logged cause is null for
        // them.
        adLoadFailed = {
            logger.log(LogLevel.ERROR, "Error while loading Ad (${it.message}): ${it.cause}")
            callback(it)
        }
    }

    override fun show(viewGroup: ViewGroup?): Boolean {
        // The viewGroup isn't used; true is returned even when the ad isn't loaded, in which case
        // the failure arrives only through the show-failed listener.
        show()
        return true
    }

    val viewModel: VastViewModel get() = vm

    override fun setOnAdClosedListener(callback: () -> Unit) {
        adClosed = {
            logger.log(LogLevel.INFO, "Ad was closed")
            callback()
        }
    }

    override fun setOnAdClickedListener(callback: () -> Unit) {
        adClicked = {
            logger.log(LogLevel.INFO, "Ad was clicked")
            callback()
        }
    }

    override fun setOnAdShowFailedListener(callback: (error: Error) -> Unit) {
        adShowFailed = {
            logger.log(LogLevel.ERROR, "Error while showing Ad (${it.message}): ${it.cause}")
            callback(it)
        }
    }

    override fun setOnAdShowStartedListener(callback: () -> Unit) {
        adShowStarted = {
            logger.log(LogLevel.INFO, "Ad started")
            callback()
        }
    }

    override fun setOnAdCompletedListener(callback: () -> Unit) {
        adCompleted = {
            logger.log(LogLevel.INFO, "Video ad completed")
            callback()
        }
    }

    override fun show() {
        if (!hasLoaded()) {
            val error = Error("Vast not loaded or failed to load")
            adShowFailed(error)
            logger.log(LogLevel.ERROR, "Vast not loaded or failed to load")
            return
        }
        state = RendererState.SHOWING
        logger.log(LogLevel.INFO, "Showing Ad...")
        // Passes this renderer to the source adapter; the view callbacks reached from there read
        // vm, which load assigned.
        sourceAdapter.presetView(this)
    }
}
