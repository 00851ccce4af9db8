/*
 * Drives one scene of a fullscreen ad. It loads the scene's asset and promoted-app icon into the
 * shared UI state flow, reacts to show, display, click, skip, close and app background or
 * foreground callbacks, and records timestamps and interaction counts in the metrics collector.
 * Clicks go out through the listener's tracker and link navigator, and later scenes in the
 * listener's list are told through onPeerSceneClicked. The Shown, Displayed, Clicked and Destroyed
 * steps each run at most once, guarded by add on a LinkedHashSet. sceneCloseMetrics turns the
 * collected times into seconds, leaving out time spent in the background or in a redirection.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import com.google.android.gms.internal.ads.zzbtp
import io.adn.sdk.internal.domain.model.analytics.creativeAnalyticsType
import com.moloco.sdk.acm.reportStart
import com.moloco.sdk.acm.services.g
import com.moloco.sdk.acm.updateBubbleOverlayState
import com.moloco.sdk.acm.updateCloseClickableRatio

import io.adn.sdk.internal.data.repository.FullscreenAdSceneLoaderImpl
import io.adn.sdk.internal.data.repository.SceneCloseMetricsCollector
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.ClickCoordinates
import io.adn.sdk.internal.domain.model.ad.ClickData
import io.adn.sdk.internal.domain.model.ad.FileContentType
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics
import io.adn.sdk.internal.domain.model.ad.SceneCloseType
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.model.ui.RenderingState.Failure
import io.adn.sdk.internal.domain.model.ui.RenderingState.Progress
import io.adn.sdk.internal.domain.model.ui.RenderingState.Success
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.model.BubbleOverlayState.Hidden
import io.adn.sdk.internal.ui.fullscreen.model.BubbleOverlayState.Visible
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdLifecycleEvent
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState
import io.adn.sdk.internal.ui.fullscreen.model.UserInteractionType
import io.adn.sdk.internal.ui.fullscreen.model.UserInteractionType.Swipe
import io.adn.sdk.internal.ui.fullscreen.model.UserInteractionType.Touch
import io.adn.sdk.publisher.AdnClickElement
import io.bidmachine.b.b.a
import io.ktor.http.toAdException

import kotlin.math.round

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class FullscreenSceneController(
    override val scene: FullscreenAdScene,
    private val prepareAssetsUseCase: a,
    private val diagnosticReporter: DiagnosticReporter,
    private val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
    private val sceneCloseMetricsCollector: SceneCloseMetricsCollector,
) : FullscreenSceneViewModel {
    /**
     * Set by setListener and cleared by onClose and destroy. Every use goes through ?., so
     * tracking, navigation and events quietly stop once it is null.
     */
    internal var sceneListener: FullscreenAdViewModel? = null
    /**
     * The remaining-time flow is placed in both zzb and zzd. onError later sets zzb's value to 0
     * and cancels the Job held in zze.
     */
    override val closeCountdown: zzbtp = zzbtp().apply {
        // The configured delay is in seconds and is converted to milliseconds, so a delay of 5
        // starts the flow at 5000.
        val remainingTime = MutableStateFlow(scene.config.closeConfig.delay * 1000L)
        zzc = 1000L
        zza = CoroutineScope(Dispatchers.Main)
        zzb = remainingTime
        zzd = remainingTime
    }

    private val lifecycleExecutor = a(18)

    /**
     * The same builder is started in onShow and finished in onClose. It is reported as a success
     * or a failure according to renderingState, and it carries an auto_closed tag.
     */
    private val diagnosticSceneShow =
        DiagnosticEventBuilder.FullscreenSceneShow(scene)
    private val diagnosticSceneSkipped =
        DiagnosticEventBuilder.AdRequest(DiagnosticEventType.SceneSkipped).apply {
            tags += DiagnosticEventBuilder.diagnosticInfo(scene)
        }
    private val diagnosticAdClick =
        DiagnosticEventBuilder.AdRequest(DiagnosticEventType.AdClick).apply {
            tags += DiagnosticEventBuilder.diagnosticInfo(scene)
            tags["source"] = "user"
        }

    /**
     * Stays Progress until loading ends. onLoadSceneSuccess sets Success and onError sets Failure.
     * While it is still Progress, onClose reports no outcome for diagnosticSceneShow.
     */
    internal var renderingState: RenderingState = Progress

    /**
     * Set only on the first onShow. It feeds timeSinceShow in click data and is null for clicks
     * made before the scene was shown.
     */
    private var showTime: Long? = null
    /**
     * Set only by a GoToStore click, so that the next onAppForeground closes the scene instead of
     * hiding the bubble. onClose resets it.
     */
    private var shouldCloseAfterStoreRedirect = false

    private val isBubbleOverlayEnabled = scene.config.bubbleOverlayConfig.enabled

    override fun renderingState(): RenderingState = renderingState

    /**
     * Rebuilt from the collector on every read. A skipped scene reports zero counts, no durations,
     * gameStarted false and no framework.
     */
    override val sceneCloseMetrics: SceneCloseMetrics get() = with(sceneCloseMetricsCollector) {
        SceneCloseMetrics(
            assetId = assetId,
            assetType = assetType,
            showDuration = if (isSkipped) {
                null
            } else {
                // Example: shown at 10000 and closed at 40000, with 5000 ms in the background and
                // 3000 ms in redirection, gives (30000 - 8000) / 1000 = 22.0 s. A negative result
                // is clamped to 0.
                sceneShowTime?.let { showTime ->
                    sceneCloseTime?.let { closeTime ->
                        ((closeTime - showTime - accumulatedBackgroundTime - accumulatedRedirectionTime) / 1000.0)
                            .coerceAtLeast(0.0)
                    }
                }
            },
            timeToClose = if (isSkipped || sceneCloseTime == null || closeButtonVisibleTime == null || sceneCloseTime!! < closeButtonVisibleTime!!) {
                null
            } else {
                ((sceneCloseTime!! - closeButtonVisibleTime!! - accumulatedRedirectionTime - accumulatedBackgroundTime) / 1000.0)
                    .coerceAtLeast(0.0)
            },
            closeType = closeType,
            redirectionsDurations = redirectionDurations,
            backgroundDurations = backgroundDurations,
            tapCount = if (isSkipped) 0 else touchCount,
            swipeCount = if (isSkipped) 0 else swipeCount,
            ctaClickCount = if (isSkipped) 0 else ctaClickCount,
            swipeDuration = if (isSkipped || swipeCount == 0) {
                null
            } else {
                // Rounds to three decimals, so 1.23456 becomes 1.235.
                round(totalSwipeDuration * 1000.0) / 1000.0
            },
            isSkipped = isSkipped,
            gameStarted = if (isSkipped) {
                false
            } else {
                gameStarted
            },
            wonGame = if (isSkipped) null else wonGame,
            timeToStart = if (isSkipped) {
                null
            } else {
                // Measured from show to the playable's reported start. Unlike showDuration, time
                // away from the app is not subtracted.
                gameStartedTime?.let { startTime ->
                    sceneShowTime?.let { showTime ->
                        ((startTime - showTime) / 1000.0).coerceAtLeast(0.0)
                    }
                }
            },
            detectedFramework = if (isSkipped) null else detectedFramework,
        )
    }

    override fun setListener(listener: FullscreenAdViewModel) {
        sceneListener = listener
    }

    override fun onClickThrough(clickPosition: ClickPosition?, element: AdnClickElement, hasUserClicked: Boolean) {
        val mediaClickEvent = diagnosticAdClick
        val mediaClickDiagnosticReporter = diagnosticReporter
        // With the bubble overlay enabled, a main-media tap that has a position only shows the
        // bubble at that spot and reports a click that is not a clickthrough. It skips metrics,
        // tracking, navigation and the lifecycle update below.
        if (isBubbleOverlayEnabled && element is AdnClickElement.MainMedia && clickPosition != null) {
            sceneUiState.updateBubbleOverlayState(Visible(clickPosition))
            mediaClickDiagnosticReporter.reportEvent(mediaClickEvent) {
                mediaClickEvent.tags["element_id"] = element.key
                mediaClickEvent.tags["is_clickthrough"] = false
            }
            return
        }

        // Track CTA clicks
        if (element == AdnClickElement.Cta ||
            element == AdnClickElement.StoreOverlay ||
            element == AdnClickElement.GoToStore ||
            element == AdnClickElement.BubbleOverlay
        ) {
            sceneCloseMetricsCollector.ctaClickCount++
        }

        // Any pending background start is dropped. The next onAppForeground then counts the whole
        // time away as a redirection starting from this click, not as background.
        sceneCloseMetricsCollector.lastBackgroundTime = null
        // start counting redirection to stop counting it as closeable time
        sceneCloseMetricsCollector.lastRedirectionStartTime = System.currentTimeMillis()
        val clickData = scene.let {
            ClickData(
                assetId = it.id,
                assetType = creativeAnalyticsType(it),
                isAutomatic = !hasUserClicked,
                clickedElement = element,
                clickCoordinates = clickPosition?.let { position ->
                    ClickCoordinates(position.x, position.y)
                },
                isExternalRedirection = true,
                timeSinceShow = showTime?.let { startTime ->
                    System.currentTimeMillis() - startTime
                }
            )
        }

        // Without a listener nothing is tracked, opened or emitted. The Clicked lifecycle step,
        // the diagnostic report and the store-close flag below still run.
        sceneListener?.let { listener ->
            val link = scene.link
            val tracker = listener.adTracker.subWriter as g
            tracker.trackClick(link, clickData)
            tracker.track(link.redirectionTrackers, buildClickMacros(clickData))
            link.url?.let { url ->
                listener.linkNavigator.open(url)
            }
            listener.emitAdEvent(FullscreenAdEvent.ClickThrough.INSTANCE)
            // Let the scenes after this one know that the ad was clicked
            val index = scene.index
            // Compares scene.index with positions in sceneViewModels, so every model after this
            // scene's position gets the peer-click notice.
            listener.sceneViewModels.forEachIndexed { i, model ->
                if (i > index) {
                    model.onPeerSceneClicked()
                }
            }
        }

        // add returns true only the first time Clicked enters the set. The close-clickable ratio
        // is therefore updated once, whether this scene's own click or a peer click came first.
        if ((lifecycleExecutor.a as LinkedHashSet<FullscreenAdLifecycleEvent>).add(FullscreenAdLifecycleEvent.Clicked)) {
            sceneUiState.updateCloseClickableRatio()
        }

        mediaClickDiagnosticReporter.reportEvent(mediaClickEvent) {
            mediaClickEvent.tags["element_id"] = element.key
            mediaClickEvent.tags["is_clickthrough"] = true
        }
        // Closing is put off until the user returns from the store, in onAppForeground.
        if (element is AdnClickElement.GoToStore) {
            shouldCloseAfterStoreRedirect = true
        }
    }

    override fun onShow() {
        // Only the first call records anything. For example, a close delay of 5 s shown at 10000
        // makes the close button visible at 15000, which timeToClose later measures from.
        if ((lifecycleExecutor.a as LinkedHashSet<FullscreenAdLifecycleEvent>).add(FullscreenAdLifecycleEvent.Shown)) {
            showTime = System.currentTimeMillis()

            sceneCloseMetricsCollector.apply {
                val now = System.currentTimeMillis()
                sceneShowTime = now
                closeButtonVisibleTime = now + closeDelaySeconds * 1000L
            }

            diagnosticReporter.reportStart(diagnosticSceneShow)
        }
    }

    fun onDisplayed() {
        // Runs once. The Impression event is emitted only when trackImpression returns true, and
        // nothing is tracked while no listener is set.
        if ((lifecycleExecutor.a as LinkedHashSet<FullscreenAdLifecycleEvent>).add(FullscreenAdLifecycleEvent.Displayed)) {
            sceneListener?.let { listener ->
                val tracker = listener.adTracker.subWriter as g
                if (tracker.trackImpression(listener.ad.impressionTrackers)) {
                    listener.emitAdEvent(FullscreenAdEvent.Impression.INSTANCE)
                }
            }
        }
    }

    override fun onClose(isAutoClosed: Boolean) {
        sceneCloseMetricsCollector.sceneCloseTime = System.currentTimeMillis()
        // Skip takes precedence over auto, and auto over user. So a scene marked skipped earlier
        // stays SKIP even when it is closed automatically.
        sceneCloseMetricsCollector.closeType = when {
            sceneCloseMetricsCollector.isSkipped -> SceneCloseType.SKIP
            isAutoClosed -> SceneCloseType.AUTO
            else -> SceneCloseType.USER
        }

        diagnosticSceneShow.tags["auto_closed"] = isAutoClosed
        when (val state = renderingState) {
            is Failure -> diagnosticReporter.reportFailure(diagnosticSceneShow, state.exception)
            is Success -> diagnosticReporter.reportSuccess(diagnosticSceneShow) {}
            else -> Unit
        }
        // The listener is notified before it is cleared. A later call still overwrites
        // sceneCloseTime and reports the diagnostic again, but it reaches no listener.
        sceneListener?.onSceneClose(scene)

        shouldCloseAfterStoreRedirect = false
        sceneListener = null
    }

    /**
     * Marks the scene as skipped, which makes sceneCloseMetrics zero the counts and null the
     * durations. It does not notify the listener or close the scene.
     */
    override fun onSceneSkipped() {
        // Track skip metrics
        sceneCloseMetricsCollector.isSkipped = true
        sceneCloseMetricsCollector.sceneCloseTime = System.currentTimeMillis()
        sceneCloseMetricsCollector.closeType = if (sceneCloseMetricsCollector.isSkipped) {
            SceneCloseType.SKIP
        } else {
            SceneCloseType.USER
        }

        diagnosticReporter.reportEvent(diagnosticSceneSkipped) {}
    }

    override fun onPrivacyPolicyClicked() {
        sceneListener?.linkNavigator?.open(PRIVACY_POLICY_URL)
    }

    override fun onAppBackground() {
        // background time isn't tracked while a redirection is in progress
        if (sceneCloseMetricsCollector.lastRedirectionStartTime == null) {
            // Because of this check, a background that follows a click is folded into that click's
            // redirection duration.
            sceneCloseMetricsCollector.lastBackgroundTime = System.currentTimeMillis()
        }
    }

    override fun onAppForeground() {
        with(sceneCloseMetricsCollector) {
            val redirectionStartTime = lastRedirectionStartTime
            val redirectionDurations = redirectionDurations
            val backgroundStartTime = lastBackgroundTime
            // Settles whichever away period is pending and clears it, so each period is booked
            // once.
            when {
                redirectionStartTime != null && backgroundStartTime != null -> {
                    // When both are pending, one redirection is counted from the earlier of the
                    // two. Example: redirect at 19500, background at 20000, foreground at 26500
                    // gives 7.0 s and adds 7000 ms.
                    val startTime = minOf(backgroundStartTime, redirectionStartTime!!)
                    val endTime = System.currentTimeMillis()
                    val durationSeconds = (endTime - startTime) / 1000.0
                    redirectionDurations.add(durationSeconds)
                    // Seconds are converted back to milliseconds and truncated, so accumulated
                    // time can fall short of the exact span by under a millisecond.
                    accumulatedRedirectionTime += (durationSeconds * 1000).toLong()
                    lastBackgroundTime = null
                    lastRedirectionStartTime = null
                }

                backgroundStartTime != null -> {
                    val endTime = System.currentTimeMillis()
                    val durationSeconds = (endTime - backgroundStartTime) / 1000.0
                    backgroundDurations.add(durationSeconds)
                    accumulatedBackgroundTime += (durationSeconds * 1000).toLong()
                    lastBackgroundTime = null
                }

                redirectionStartTime != null -> {
                    val endTime = System.currentTimeMillis()
                    val durationSeconds = (endTime - redirectionStartTime) / 1000.0
                    redirectionDurations.add(durationSeconds)
                    accumulatedRedirectionTime += (durationSeconds * 1000).toLong()
                    lastRedirectionStartTime = null
                }
            }
        }
        // After a GoToStore click, returning closes the scene as a user close, not an auto close.
        // In every other case the bubble overlay is hidden.
        if (shouldCloseAfterStoreRedirect) {
            onClose(false)
        } else {
            hideBubbleOverlay()
        }
    }

    suspend fun onLoadSceneSuccess(asset: SceneAsset) {
        renderingState = Success
        // The asset is filled in only when the loaded asset's kind matches the current UI asset
        // variant. Otherwise the UI asset is left unchanged.
        sceneUiState.update { currentState ->
            currentState.copy(
                asset = when {
                    currentState.asset is AdAssetUiState.Html && asset is SceneAsset.Html -> {
                        currentState.asset.copy(controller = asset.controller)
                    }
                    currentState.asset is AdAssetUiState.Image && asset is SceneAsset.Image -> {
                        currentState.asset.copy(filePath = asset.resource.filePath)
                    }
                    currentState.asset is AdAssetUiState.Video && asset is SceneAsset.Video -> {
                        // A local video sets filePath and a streaming video sets videoUrl. The
                        // other field keeps its current value.
                        when (val resource = asset.resource) {
                            is FileResource.Local -> currentState.asset.copy(filePath = resource.filePath)
                            is FileResource.Streaming -> currentState.asset.copy(videoUrl = resource.url)
                        }
                    }

                    else -> currentState.asset
                }
            )
        }
    }

    /**
     * Wraps the message as an AssetRenderingError.
     */
    fun onError(error: String) {
        onError(AdException(AdError.AssetRenderingError, error))
    }

    fun onError(exception: AdException) {
        // Marks the scene as failed and updates the close-clickable ratio. It stops the countdown
        // and sets its remaining time to 0, and records the exception in the listener's
        // failedScenes under this scene's index.
        renderingState = Failure(exception)
        sceneUiState.updateCloseClickableRatio()
        (closeCountdown.zze as Job?)?.cancel()
        (closeCountdown.zzb as MutableStateFlow<Long>).value = 0L
        sceneListener?.failedScenes?.set(scene.index, exception)
    }

    fun trackUserInteraction(interactionType: UserInteractionType) {
        when (interactionType) {
            is Touch -> sceneCloseMetricsCollector.touchCount++
            is Swipe -> {
                // Swipe durations are summed in seconds. sceneCloseMetrics rounds the total and
                // reports it only when at least one swipe was counted.
                sceneCloseMetricsCollector.swipeCount++
                sceneCloseMetricsCollector.totalSwipeDuration += interactionType.durationSeconds
            }
        }
    }

    /**
     * A playable's own event: its game's start (the first, with its time), won or lost, a click on its CTA, and the
     * game framework its script found (its name without the event's framework_ prefix).
     */
    fun trackPlayableAnalyticsEvent(event: PlayableAnalyticsEvent, timestampMs: Long) {
        with(sceneCloseMetricsCollector) {
            when (event) {
                // Only the first GameStarted counts, and its time feeds timeToStart. For won or
                // lost, the last event received sets the result.
                PlayableAnalyticsEvent.GameStarted -> if (!gameStarted) {
                    gameStarted = true
                    gameStartedTime = timestampMs
                }
                PlayableAnalyticsEvent.GameWon -> wonGame = true
                PlayableAnalyticsEvent.GameLost -> wonGame = false
                // Shares ctaClickCount with onClickThrough's CTA, store and bubble clicks.
                PlayableAnalyticsEvent.CtaClick -> ctaClickCount++
                is PlayableAnalyticsEvent.Framework -> detectedFramework = event.name.removePrefix("framework_")
            }
        }
    }

    override fun onPeerSceneClicked() {
        // Applies the same once-only Clicked step as a scene's own click, without tracking or
        // navigation.
        if ((lifecycleExecutor.a as LinkedHashSet<FullscreenAdLifecycleEvent>).add(FullscreenAdLifecycleEvent.Clicked)) {
            sceneUiState.updateCloseClickableRatio()
        }
    }

    override fun hideAdControls() {
        sceneUiState.update {
            it.copy(
                areControlsVisible = false,
            )
        }
    }

    override fun hideBubbleOverlay() {
        sceneUiState.updateBubbleOverlayState(Hidden)
    }

    /**
     * Loads the scene asset first, then the promoted-app icon. The icon path replaces the UI state
     * only when the file loader returns a path and the current UI state already has a promoted
     * app.
     */
    override suspend fun loadScene(activity: FullscreenAdActivity) {
        loadSceneAssets(activity)
        scene.promotedApp?.apply {
            val iconFilePath = iconUrl?.let { iconUrl ->
                val loader = prepareAssetsUseCase.a as FullscreenAdSceneLoaderImpl
                loader.fileLoader.getAdFile(iconUrl, FileContentType.Image)?.filePath
            }
            if (iconFilePath != null) {
                sceneUiState.update { currentState ->
                    currentState.copy(
                        promotedApp = currentState.promotedApp?.let { promotedApp ->
                            PromotedAppUiState(
                                iconFilePath,
                                promotedApp.iconUrl,
                                promotedApp.name,
                                promotedApp.description,
                            )
                        }
                    )
                }
            }
        }
    }

    override fun destroy() {
        // Runs once. It drops the listener and removes this scene's cached load result by uuid.
        if ((lifecycleExecutor.a as LinkedHashSet<FullscreenAdLifecycleEvent>).add(FullscreenAdLifecycleEvent.Destroyed)) {
            sceneListener = null
            val loader = prepareAssetsUseCase.a as FullscreenAdSceneLoaderImpl
            loader.sceneResultCache.remove(scene.uuid)
        }
    }

    private suspend fun loadSceneAssets(activity: FullscreenAdActivity) {
        // A failure is converted to an AdException and goes to onError. A success goes to
        // onLoadSceneSuccess.
        prepareAssetsUseCase.loadSceneAsset(activity, scene)
            .onFailure { t ->
                if (t.message == null)
                    t.toString()

                onError(t.toAdException())
            }
            .onSuccess { onLoadSceneSuccess(it) }
    }
}

private const val PRIVACY_POLICY_URL = "https://www.ad-sdk.example/privacy"
