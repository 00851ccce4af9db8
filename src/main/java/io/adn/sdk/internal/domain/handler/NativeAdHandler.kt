/*
 * Loads one native ad in stages and exposes what the publisher can render at each stage. load
 * moves the shared adState from None to Loading and starts a timeout. It then fetches a bid and
 * loads metadata, publishing a metadata renderer. A nested coroutine loads assets, builds the
 * media and ad view models, publishes the view model and relays impression and click events to the
 * listener. adState is read and changed by load, the asset callback, onAdLoadFailed and destroy.
 * Only the first caller to move it out of Loading acts, so a late timeout and a late asset result
 * cancel each other out.
 */
package io.adn.sdk.internal.domain.handler

import android.app.Activity
import android.util.Log
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.data.repository.AdTrackerSenderImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.AdState
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdEvent
import io.adn.sdk.internal.domain.model.ad.NativeAdMetadata
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.usecase.FetchBidResponseUseCase
import io.adn.sdk.internal.domain.repository.AdMeasurementController
import io.adn.sdk.internal.ui.nativead.MetadataAdRenderer
import io.adn.sdk.internal.ui.nativead.NativeAdViewModel
import io.adn.sdk.internal.ui.nativead.NativeImageMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.publisher.getTimeoutMs
import io.bidmachine.b
import io.bidmachine.k
import io.bidmachine.n
import io.ktor.http.toAdException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The activity is handed to the ad view model and to the external link navigator built in load.
 */
internal class NativeAdHandler(
    private val activity: Activity,
    private val fetchBidUseCase: FetchBidResponseUseCase,
    private val loadAdMetadataUseCase: k.b,
    private val loadAdAssetsUseCase: b.b.a,
    private val diagnosticReporter: DiagnosticReporter,
) : AdnNativeAd {

    /**
     * Every callback goes through a safe call, so with no listener set, load, impression and click
     * events are dropped.
     */
    override var listener: AdnNativeAdListener? = null
    /**
     * Read once when the view model is built, so setting it after a successful load does not reach
     * that view model.
     */
    override var inAppBrowserLauncher: AdnInAppBrowserLauncher? = null

    /**
     * Both launched coroutines, and the listener calls made from them, run on the main dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Starts as None, and load only proceeds from None, so each handler loads at most once.
     * Success and failure leave Loading by compare-and-set. destroy sets Destroyed from any state.
     */
    private val adState = AtomicReference<AdState>(AdState.None)
    /**
     * Started in load; its field a is treated as the pending job, and both the success and failure
     * paths cancel it and set it to null.
     */
    private val loadTimer = b.b.a(19, false)
    /**
     * Non-null only between a successful asset load and destroy.
     */
    private var viewModel: NativeAdViewModel? = null

    // Metrics
    private val diagnosticAdLoading = DiagnosticEventBuilder.AdLoading()

    /**
     * Generated once per instance.
     */
    override val uuid: String = randomUUID()

    /**
     * Holds null until metadata loads, then a MetadataAdRenderer, then the full NativeAdViewModel;
     * destroy does not reset it.
     */
    private val _renderingInfoFlow = MutableStateFlow<AdnNativeAdRenderer?>(null)
    override val renderingInfoFlow: StateFlow<AdnNativeAdRenderer?> = _renderingInfoFlow.asStateFlow()

    /**
     * Snapshot of the flow's current value.
     */
    override val renderingInfo: AdnNativeAdRenderer? get() = _renderingInfoFlow.value

    /**
     * First assigned when metadata loads, so reading it earlier throws; the event callbacks only
     * run after the view model exists, by which point it is set.
     */
    private lateinit var adInfo: AdnAdInfo

    /**
     * True only in LoadSuccess, so it turns false again after destroy.
     */
    override fun isReady(): Boolean = adState.get() == AdState.LoadSuccess

    override fun load(request: AdnAdRequest) {
        // Atomic CAS to handle concurrent load requests
        if (!adState.compareAndSet(AdState.None, AdState.Loading)) return
        // Verbose logging is gated so nothing is logged unless it is enabled.
        if (n.isVerboseEnabled) {
            Log.v("[AdnSdk]", "Loading Native ad...")
        }

        // If the timeout fires first, onAdLoadFailed reports Timeout. If the state has already
        // left Loading, that call's compare-and-set fails and nothing happens.
        loadTimer.start(request.getTimeoutMs()) {
            onAdLoadFailed(
                AdException(
                    error = AdError.Timeout,
                    message = "adLoadTimeout"
                )
            )
        }
        scope.launch {
            // Records whether reportStart already ran, so every failure path reports start exactly
            // once. For example, if the bid fetch throws, the flag is still false, reportStart
            // runs at the failure branch, and then onAdLoadFailed reports the failure.
            var loadingStarted = false
            runCatching {
                // A failure here skips metadata loading entirely and goes straight to the failure
                // branch.
                val bidResponseWrapper = fetchBidUseCase(request)

                diagnosticReporter.reportStart(diagnosticAdLoading, null)
                loadingStarted = true

                // A result of another type throws ClassCastException, which runCatching turns into
                // a load failure.
                loadAdMetadataUseCase(
                    bidResponseWrapper,
                ) as NativeAdMetadata
            }.onSuccess { metadata ->
                val extra = metadata.extra
                // Metadata-level info carries no media type; it is replaced once assets load.
                val metadataInfo = AdnAdInfo(
                    creativeId = extra.creativeId,
                    campaignId = extra.campaignId,
                    price = extra.price,
                    id = extra.id,
                )
                adInfo = metadataInfo
                // Published before assets load, so a publisher collecting the flow can render from
                // metadata early.
                _renderingInfoFlow.value = MetadataAdRenderer(metadata)
                // Launched on the non-immediate main dispatcher, so this body starts only after
                // the outer block returns. That means onAdMetadataLoaded is always called before
                // asset loading begins.
                scope.launch {
                    runCatching {
                        // As with metadata, a wrong result type becomes a load failure through
                        // toAdException.
                        loadAdAssetsUseCase(metadata) as NativeAdEntity
                    }.onSuccess { entity ->
                        // The state may have left Loading meanwhile (e.g. timeout or destroy)
                        if (adState.compareAndSet(AdState.Loading, AdState.LoadSuccess)) {
                            // Cancel the pending load timeout
                            (loadTimer.a as Job?)?.cancel()
                            // Cleared so the failure path's cancel finds nothing pending.
                            loadTimer.a = null
                            // Called before Room.sdkModule is read; every module used below comes
                            // from that sdkModule.
                            sdkComponents()
                            val sdkModule = Room.sdkModule
                            // The sender built here is wrapped and ends up as the view model's
                            // adTracker.
                            val adServiceWrapper = g(
                                AdTrackerSenderImpl(
                                    remoteDataSource = sdkModule.dataSourceModule.remoteDataSource,
                                    diagnosticReporter = diagnosticReporter,
                                ),
                            )
                            val helper = b.b.a(adServiceWrapper)

                            // Initialize view model based on Creative Type
                            val mediaViewModel: NativeMediaViewModel? = when (val mainMedia = entity.mainMedia) {
                                is NativeAdAsset.Media.Video -> {
                                    val videoPlayerFactory = sdkModule.mediaModule.videoPlayerFactory
                                    // Video tracking is bound to this asset's URL and tracking
                                    // data.
                                    val adVideoTracker = sdkModule.createAdVideoTracker(mainMedia.url, mainMedia.tracking, diagnosticReporter)
                                    // Measurement uses the entity's verification resources for
                                    // both video and image media.
                                    val progressTracker = AdMeasurementController(
                                        sdkModule.repositoryModule.adMeasurementJsRepository,
                                        entity.adMeasurementVerificationResources,
                                        diagnosticReporter,
                                    )
                                    NativeVideoMediaViewModel(
                                        asset = mainMedia,
                                        videoPlayerFactory = videoPlayerFactory,
                                        videoTracker = adVideoTracker,
                                        adMeasurementActor = progressTracker,
                                        diagnosticReporter = diagnosticReporter,
                                    )
                                }
                                is NativeAdAsset.Media.Image -> {
                                    // Image media gets measurement but no player or video tracker.
                                    val progressTracker = AdMeasurementController(
                                        sdkModule.repositoryModule.adMeasurementJsRepository,
                                        entity.adMeasurementVerificationResources,
                                        diagnosticReporter,
                                    )
                                    NativeImageMediaViewModel(
                                        asset = mainMedia,
                                        progressTracker = progressTracker,
                                        diagnosticReporter = diagnosticReporter,
                                    )
                                }
                                // A missing main media still produces a loaded ad, just with no
                                // media view model.
                                null -> { null } // When main media is not available
                            }

                            // Initialize Ad level view model
                            val vm = NativeAdViewModel(
                                activity = activity,
                                ad = entity,
                                mediaViewModel = mediaViewModel,

                                adTracker = helper,
                                externalLinkNavigator = k.b(activity),
                                inAppBrowserLauncher = inAppBrowserLauncher,
                                diagnosticReporter = diagnosticReporter,
                            )

                            // Stored before the listener is told, so prepareForInteraction works
                            // when called from onAdLoaded.
                            viewModel = vm
                            _renderingInfoFlow.value = vm

                            val entityExtra = entity.extra
                            // Example: an Image main media gives "image", a Video gives "video",
                            // and no main media gives null.
                            val mediaType = when (entity.mainMedia) {
                                is NativeAdAsset.Media.Image -> "image"
                                is NativeAdAsset.Media.Video -> "video"
                                else -> null
                            }
                            // Replaces the metadata info with one that also carries mediaType.
                            val nativeAdInfo = AdnAdInfo(
                                entityExtra.creativeId,
                                mediaType,
                                entityExtra.campaignId,
                                entityExtra.price,
                                entityExtra.id,
                            )
                            // Later impression and click callbacks read this field, so they report
                            // the asset-level info.
                            adInfo = nativeAdInfo
                            listener?.onAdLoaded(nativeAdInfo)

                            // Null when there is no main media or no resource flag.
                            val isCached = entity.mainMedia?.resource?.fromCache
                            diagnosticAdLoading.tags["is_cached"] = isCached
                            diagnosticReporter.reportSuccess(diagnosticAdLoading) {}

                            if (n.isVerboseEnabled) {
                                Log.v("[AdnSdk]", "Native ad loaded successfully")
                            }

                            // Collection lasts as long as scope. Only Impression and ClickThrough
                            // reach the listener, each with the current adInfo.
                            viewModel?.adEvent?.let { flow ->
                                scope.launch { flow.collect { event ->
                                when (event) {
                                    is NativeAdEvent.Impression -> listener?.onAdImpression(adInfo)
                                    is NativeAdEvent.ClickThrough -> listener?.onAdClicked(adInfo)
                                    else -> Unit
                                }
                                } }
                            }
                        }
                    }.onFailure { throwable ->
                        onAdLoadFailed(throwable.toAdException())
                    }
                }
                // Runs before the nested asset coroutine starts, so publishers always see metadata
                // loaded before loaded or failed.
                listener?.onAdMetadataLoaded(metadataInfo)
            }.onFailure { throwable ->
                if (!loadingStarted) diagnosticReporter.reportStart(diagnosticAdLoading, null)

                // Any throwable, including a cast failure, is mapped to an AdException before
                // reporting.
                val adException = throwable.toAdException()
                onAdLoadFailed(adException)
            }
        }
    }

    /**
     * Handles ad loading failure with error cause.
     * Reports failure to external listener and cleans up internal resources.
     * 
     * State transition uses atomic CAS to safely handle concurrent load requests:
     * - Only transition from Loading state to LoadFailure to avoid double error handling
     * 
     * @param adException The specific reason why ad loading failed
     */
    private fun onAdLoadFailed(adException: AdException) {
        // Use CAS to handle concurrent load requests safely
        if (!adState.compareAndSet(AdState.Loading, AdState.LoadFailure)) return
        // Cancel the pending load timeout
        (loadTimer.a as Job?)?.cancel()
        // Nulled so a later cancel sees no job.
        loadTimer.a = null
        // The listener receives the external form of the error, not the internal exception.
        listener?.onAdLoadFailed(adException.toExternalError())

        diagnosticReporter.reportFailure(diagnosticAdLoading, adException)

        if (n.isVerboseEnabled) {
            Log.v("[AdnSdk]", "Failed to load Native ad: ${adException.error.code}")
        }
        // Destroy then moves the state on to Destroyed, so a failed handler does not stay in
        // LoadFailure. Because load needs None, it cannot be loaded again.
        destroy()
    }

    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {
        // Does nothing before a successful load or after destroy, since viewModel is null then.
        val vm = viewModel ?: return
        interactionHandler.onAdElementClick = vm::handleAdClick
        // Only video media wires mute and release handlers, so for image or missing media those
        // handlers keep whatever values they had.
        if (vm.mediaViewModel is NativeVideoMediaViewModel) {
            // Mute toggling and player release only apply to video media
            interactionHandler.onMuteToggle = vm::onMute
            interactionHandler.onReleaseMediaPlayer = vm::releasePlayer
        }
        // The flag lives on the view model, so the ready event is reported once per loaded ad even
        // if this is called repeatedly.
        if (!vm.hasTrackedInteractionReady) {
            vm.hasTrackedInteractionReady = true
            vm.diagnosticReporter.reportEvent(vm.diagnosticAdReady) {}
        }
    }

    override fun destroy() {
        // Repeated calls return early, so the view model is destroyed only once.
        if (adState.get() == AdState.Destroyed) return

        // Set from any state, including Loading. A pending asset result then fails its
        // compare-and-set and is discarded, and a later timeout's onAdLoadFailed also does
        // nothing.
        adState.set(AdState.Destroyed)
        viewModel?.destroy()
        viewModel = null
    }
}
