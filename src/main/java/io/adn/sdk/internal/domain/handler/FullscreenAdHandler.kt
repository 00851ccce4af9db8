/*
 * Runs one fullscreen ad through loading, showing and teardown, and every entry point checks a
 * shared atomic state before it acts. load() starts a timeout timer and a main-thread coroutine
 * that fetches a bid response and loads it into an ad entity. If the state is still Loading, it
 * builds one view model per scene, wraps them in a parent view model and notifies the listener.
 * Both the timer and a thrown error end in onAdLoadFailed, and whichever first moves the state out
 * of Loading wins. show() moves a loaded ad to Showing and forwards click and dismiss events to
 * the listener; dismiss, load failure and destroy() all end in destroy().
 */
package io.adn.sdk.internal.domain.handler

import android.app.Activity
import android.util.Log
import io.adn.sdk.internal.di.Room
import com.google.zxing.oned.UPCAWriter
import com.moloco.sdk.acm.reportStart
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.data.repository.AdTrackerSenderImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.AdState
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.usecase.FetchBidResponseUseCase
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.getTimeoutMs
import io.bidmachine.b
import io.bidmachine.iab.mraid.a
import io.bidmachine.k
import io.bidmachine.l
import io.bidmachine.n
import io.ktor.http.toAdException
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.ui.fullscreen.mapper.toUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * Tag shared by the verbose log lines for loading, loaded and failure.
 */
private const val LOG_TAG = "[AdnSdk]"

internal class FullscreenAdHandler(
    private val activity: Activity,
    private val placement: AdnAdPlacement,
    private val fetchBidUseCase: FetchBidResponseUseCase,
    private val loadAdUseCase: l,
    private val diagnosticReporter: DiagnosticReporter,
) : AdnFullscreenAd {

    /**
     * Code launched here, the load coroutine and the ad event collection, runs on the main thread,
     * so listener callbacks made from them arrive there.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Transitions go None, Loading, then LoadSuccess or LoadFailure, then Showing or Destroyed;
     * compareAndSet ensures that racing callers, such as the timer and the coroutine, each change
     * the state at most once.
     */
    private val adState = AtomicReference<AdState>(AdState.None)
    private val loadTimer = b.b.a(19, false)
    /**
     * One builder is passed to reportStart and then to reportSuccess or reportFailure, so the
     * start and outcome of this load are reported together.
     */
    private val diagnosticAdLoading = DiagnosticEventBuilder.AdLoading()
    override val uuid: String = randomUUID()

    /**
     * viewModel and adInfo are set only after a successful load and are nulled by destroy(), so
     * callbacks made before then carry a null adInfo.
     */
    private var viewModel: FullscreenAdViewModel? = null

    private var listener: AdnFullscreenAdListener? = null

    private var adInfo: AdnAdInfo? = null

    /**
     * True only between a successful load and show(); once the ad is Showing or Destroyed it is
     * false again.
     */
    override fun isReady(): Boolean = adState.get() == AdState.LoadSuccess

    override fun setListener(listener: AdnFullscreenAdListener?) {
        this.listener = listener
    }

    override fun load(request: AdnAdRequest) {
        // Only the first load() on a fresh handler proceeds; nothing moves the state back to None,
        // so later calls, including those after a failure, return silently.
        if (!adState.compareAndSet(AdState.None, AdState.Loading)) {
            return
        }
        val loadingMessage = "Loading ${placement.value} ad..."
        if (n.isVerboseEnabled) {
            Log.v(LOG_TAG, loadingMessage)
        }

        val timeoutMs = request.getTimeoutMs()
        // The timeout goes through onAdLoadFailed, which ignores it if the coroutine has already
        // left Loading.
        loadTimer.start(timeoutMs) {
            onAdLoadFailed(AdException(AdError.Timeout, "Ad loading timed out"))
        }
        scope.launch {
            // Start must be reported exactly once: if the fetch throws, the flag is still false
            // and the catch reports the start before the failure; if the later load throws, the
            // start was already reported.
            var startReported = false
            val adEntity = try {
                val bidResponse = fetchBidUseCase(request)
                diagnosticReporter.reportStart(diagnosticAdLoading)
                startReported = true
                loadAdUseCase(activity, bidResponse)
            } catch (t: Throwable) {
                if (!startReported) {
                    diagnosticReporter.reportStart(diagnosticAdLoading)
                }
                // Any throwable from the fetch or the load is converted and passed on; if the
                // timer already failed this load, onAdLoadFailed ignores it.
                val adException = t.toAdException()
                onAdLoadFailed(adException)
                return@launch
            }

            // Only a handler that is still loading may switch to the loaded state
            while (true) {
                // The loop repeats only when the swap below fails; None or any other state, such
                // as LoadFailure after a timeout or Destroyed, discards the loaded entity.
                when (adState.get()) {
                    AdState.None -> return@launch
                    AdState.Loading -> {
                        // Winning this swap makes the load final, and the timer job is then
                        // cancelled and cleared so that no timeout follows a success.
                        if (adState.compareAndSet(AdState.Loading, AdState.LoadSuccess)) {
                            (loadTimer.a as Job?)?.cancel(null)
                            loadTimer.a = null
                            sdkComponents()
                            val sdkModule = Room.sdkModule
                            val sceneLoader = b.b.a(sdkModule.adLoaderModule.fullscreenSceneLoader)
                            val trackerSender = AdTrackerSenderImpl(
                                sdkModule.dataSourceModule.remoteDataSource,
                                diagnosticReporter
                            )
                            val adTracker = UPCAWriter(g(trackerSender), 29)
                            // Scene view models keep the entity's scene order, and each scene's
                            // MutableStateFlow is shared by its controller and its view model, so
                            // both see the same UI state.
                            val sceneViewModels = adEntity.scenes.map {
                                when (it) {
                                    is FullscreenAdScene.Html -> {
                                        val sceneState = MutableStateFlow(it.toUiState(AdAssetUiState.Html(it.config)))

                                        FullscreenHtmlSceneViewModel(
                                            it,
                                            sceneLoader,
                                            a.createSceneController(it, sceneLoader, diagnosticReporter, sceneState),
                                            sceneState
                                        )
                                    }
                                    is FullscreenAdScene.Image -> {
                                        // A scene is clickable under any redirection strategy
                                        // except DisableAll.
                                        val clickable = it.config.redirectionStrategy != RedirectionStrategy.DisableAll
                                        val sceneState = MutableStateFlow(it.toUiState(AdAssetUiState.Image(it.config, clickable)))

                                        FullscreenImageSceneViewModel(
                                            a.createSceneController(it, sceneLoader, diagnosticReporter, sceneState),
                                            sceneState
                                        )
                                    }
                                    is FullscreenAdScene.Video -> {
                                        val clickable = it.config.redirectionStrategy != RedirectionStrategy.DisableAll
                                        // Video starts with autoplay on at position 0, muted only
                                        // if the scene says so.
                                        val sceneState = MutableStateFlow(it.toUiState(AdAssetUiState.Video(it.config, clickable, isMuted = it.isMute, autoPlay = true, playbackPosition = 0L)))
                                        val sceneController = a.createSceneController(it, sceneLoader, diagnosticReporter, sceneState)
                                        val videoAdTracker = sdkModule.createAdVideoTracker(it.url, it.tracking, diagnosticReporter)
                                        FullscreenVideoSceneViewModel(
                                            it,
                                            sdkModule.mediaModule.videoPlayerFactory,
                                            videoAdTracker,
                                            sceneController,
                                            sceneState
                                        )
                                    }
                                }
                            }

                            // The parent view model holds every scene view model and stays in this
                            // field until destroy().
                            viewModel = FullscreenAdViewModel(
                                adEntity,
                                sceneViewModels,
                                k.b(activity),
                                diagnosticReporter,
                                adTracker
                            )
                            val adInfo = AdnAdInfo(
                                creativeId = adEntity.extra.creativeId,
                                price = adEntity.extra.price,
                                id = adEntity.extra.id,
                                campaignId = adEntity.extra.campaignId,
                            )
                            // The field is set before the listener hears of the load, so a show() made
                            // from onAdLoaded reports this ad's info.
                            this@FullscreenAdHandler.adInfo = adInfo
                            // The listener is read at this moment, so one set after the load
                            // finishes never gets onAdLoaded.
                            listener?.onAdLoaded(adInfo)
                            diagnosticReporter.reportSuccess(diagnosticAdLoading) { }
                            val loadedMessage = "${placement.value} ad loaded successfully"
                            if (n.isVerboseEnabled) {
                                Log.v(LOG_TAG, loadedMessage)
                            }
                            return@launch
                        }
                    }
                    else -> return@launch
                }
            }
        }
    }

    override fun show() {
        // show() works only from LoadSuccess; a call before loading ends, a second call, or a call
        // after destroy() does nothing and fires no callback.
        if (!adState.compareAndSet(AdState.LoadSuccess, AdState.Showing)) {
            return
        }
        // onAdShown fires before the view model shows the ad, and event collection starts after
        // that.
        listener?.onAdShown(adInfo)
        viewModel?.show(activity)
        viewModel?.adEvent?.onEach(::handleAdEvent)?.launchIn(scope)
    }

    private fun handleAdEvent(event: FullscreenAdEvent) {
        // Only clicks and dismissals reach the listener; every other event is dropped.
        when (event) {
            is FullscreenAdEvent.ClickThrough -> listener?.onAdClicked(adInfo)
            is FullscreenAdEvent.Dismiss -> {
                // The listener gets adInfo before destroy() clears it.
                listener?.onAdClosed(adInfo)
                destroy()
            }
            else -> Unit
        }
    }

    override fun destroy() {
        // Repeat calls return here; otherwise any state becomes Destroyed, so a load coroutine
        // still in flight will find a state other than Loading and discard its result.
        if (adState.get() == AdState.Destroyed) {
            return
        }
        adState.set(AdState.Destroyed)
        viewModel?.destroy()
        viewModel = null
        adInfo = null
    }

    fun onAdLoadFailed(adException: AdException) {
        // Only a load that is still in progress can fail. For example, if the timer fires first
        // and the fetch throws later, the second call fails this swap and no second callback
        // follows.
        if (!adState.compareAndSet(AdState.Loading, AdState.LoadFailure)) {
            return
        }
        (loadTimer.a as Job?)?.cancel(null)
        loadTimer.a = null
        // The listener hears first, then the reporter; destroy() then moves LoadFailure on to
        // Destroyed.
        listener?.onAdLoadFailed(adException.toExternalError())
        diagnosticReporter.reportFailure(diagnosticAdLoading, adException)
        // The log line carries only the error code, not the message.
        val failureMessage = "Failed to load ${placement.value} ad: ${adException.error.code}"
        if (n.isVerboseEnabled) {
            Log.v(LOG_TAG, failureMessage)
        }
        destroy()
    }
}
