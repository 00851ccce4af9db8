/*
 * Implements one type that plays many unrelated roles, such as event tracking with URL callbacks,
 * a batching event queue, MRAID interstitial listening, ad measurement sessions, fullscreen ad
 * loading, bid-token caching, crash handling, media extraction, line reading and audio processor
 * setup. Each constructor fixes classId and stores its collaborators in the untyped slots
 * eventTracker, trackEventInfoHolders and auxiliary. Each method casts those slots back to the
 * types its role expects, so calling a method on an instance built for another role fails with
 * ClassCastException. Some roles chain calls: submit feeds a queue that flush drains through
 * drain, next relies on hasNext, and invoke(activity, bidResponse) validates, loads the first
 * scene, then launches the rest.
 */
package io.bidmachine

import android.app.Activity
import android.content.Context
import android.media.AudioRouting
import android.media.AudioTrack
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.internal.ads.zzenu
import com.google.android.gms.internal.ads.zzsy
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.services.ApplicationLifecycleObserver
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.E
import com.moloco.sdk.internal.services.J
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.b
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.data.repository.InstallReferrerRepositoryImpl
import io.adn.sdk.internal.data.repository.InstallReferrerStorageImpl
import io.adn.sdk.internal.data.repository.RemoteDataRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteJsScriptRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.AttributionSource
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.domain.repository.AdMeasurementController
import io.adn.sdk.internal.domain.repository.InstallReferrerRepository
import io.adn.sdk.internal.thirdparty.omsdk.model.AdSessionWithEvents
import io.bidmachine.core.Logger
import io.bidmachine.core.NetworkRequest
import io.bidmachine.core.Utils
import io.bidmachine.iab.IabError
import io.bidmachine.iab.mraid.MraidInterstitial
import io.bidmachine.iab.mraid.MraidInterstitialListener
import io.bidmachine.iab.utils.IabClickCallback
import io.bidmachine.media3.common.audio.AudioProcessor
import io.bidmachine.media3.common.audio.SonicAudioProcessor
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.datasource.DataSource
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink
import io.bidmachine.media3.exoplayer.audio.SilenceSkippingAudioProcessor
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaPeriod
import io.bidmachine.media3.exoplayer.source.UnrecognizedInputFormatException
import io.bidmachine.media3.extractor.DefaultExtractorInput
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.media3.extractor.SniffFailure
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.rendering.utils.UrlHandler
import io.bidmachine.tracking.EventData
import io.bidmachine.tracking.SessionTracker
import io.bidmachine.tracking.SessionTrackingObject
import io.bidmachine.tracking.TrackEventInfo
import io.bidmachine.tracking.TrackingObject
import io.bidmachine.unified.UnifiedFullscreenAdCallback
import io.bidmachine.util.parseUri
import io.bidmachine.utils.BMError
import io.bidmachine.utils.ClickPostMethod
import io.ktor.client.HttpClient
import io.ktor.client.plugins.retry
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.cio.CIOMultipartDataBase
import io.ktor.http.isValid
import io.ktor.http.toAdException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.internal.cache.CacheStrategy
import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlin.math.toBMError

/**
 * Shared handler whose role (tracking, MRAID listener, use case, cache, ...) is selected by [classId]
 * and whose state lives in three untyped slots.
 */
class MultiRoleHandler : b.a, AdMeasurementController, MraidInterstitialListener,
    NetworkRequest.Callback<String, BMError>, SessionTracker {

    /**
     * Selects the role. Every constructor sets it once. invoke() reads it to choose between its
     * measurement-script, tracking-script and install-referrer branches, and the Int constructor
     * reads it to choose between a codec set and lazy dispatchers.
     */
    @JvmField
    val classId: Int

    /**
     * First untyped slot, whose type depends on classId: for example the event sender for role 0,
     * the BufferedReader for 27, the loader for 18, the Context for 22 and the send function for
     * 12. Methods cast it without checking.
     */
    @JvmField
    var eventTracker: Any? = null

    /**
     * Second slot. It holds, for example, the synchronized event queue for role 12, the
     * pending-line deque for 27, the chosen Extractor for 29, the ad callback for 22 and the
     * DiagnosticReporter for 18.
     */
    @JvmField
    var trackEventInfoHolders: Any? = null

    /**
     * Third slot, and the one most often reassigned after construction: hasNext and next buffer
     * the current line here, init stores the latest DefaultExtractorInput, and updateToken swaps
     * in the cached bid token.
     */
    @JvmField
    var auxiliary: Any? = null

    /**
     * Role 6 keeps the multipart scope and seeds a MutableStateFlow with an initial inner
     * StateFlow. It exposes a channelFlow turned into a StateFlow in that scope. With
     * SharingStarted.WhileSubscribed the producer runs only while there are collectors, and the
     * starting value is read once from the inner flow.
     */
    constructor(value: Int, scope: CIOMultipartDataBase) {
        classId = 6
        eventTracker = scope
        // The state flow must exist before auxiliary is built, because stateIn takes
        // state.value.value as its initial value.
        val state = MutableStateFlow<StateFlow<Any?>>(io.ktor.http.a(value, scope, null))
        trackEventInfoHolders = state
        auxiliary = channelFlow(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.E.a(this, null)
                as suspend ProducerScope<Any?>.() -> Unit
        ).stateIn(scope, SharingStarted.WhileSubscribed(), state.value.value)
    }

    /**
     * General-purpose constructor that stores the three slots and classId exactly as given, so the
     * caller decides the role. trackEvent uses it to build role-23 request callbacks, with the URL
     * list, the event info and the event type in that order.
     */
    constructor(eventTracker: Any?, trackEventInfoHolders: Any?, auxiliary: Any?, classId: Int) {
        this.classId = classId
        this.eventTracker = eventTracker
        this.trackEventInfoHolders = trackEventInfoHolders
        this.auxiliary = auxiliary
    }

    /**
     * Role 22 is the MRAID interstitial listener. The Context opens URLs and dialogs, the callback
     * receives click and lifecycle notices, and the nullable close handler is posted to the UI
     * thread on close.
     */
    constructor(context: Context?, callback: UnifiedFullscreenAdCallback, closeHandler: io.bidmachine.internal.q?) {
        classId = 22
        eventTracker = context
        trackEventInfoHolders = callback
        auxiliary = closeHandler
    }

    /**
     * Role 1 pairs a Lifecycle with its observer, plus an AtomicBoolean flag that starts at false.
     */
    constructor(lifecycle: Lifecycle, observer: ApplicationLifecycleObserver?) {
        classId = 1
        eventTracker = lifecycle
        trackEventInfoHolders = observer
        auxiliary = AtomicBoolean(false)
    }

    /**
     * Role 2. The stored provider function is invoked in handleCrash through reporting.auxiliary
     * to obtain the crash service. That service may be null, in which case nothing is reported.
     */
    constructor(
        timeProviderService: J,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.b,
        crashReportingServiceProvider: Function0<*>
    ) {
        classId = 2
        eventTracker = timeProviderService
        trackEventInfoHolders = httpClient
        auxiliary = crashReportingServiceProvider
    }

    /**
     * Role 7. fetchMedia reads auxiliary as the HttpClient, so any handler passed to it must be
     * built with this constructor.
     */
    constructor(
        connectivityService: com.moloco.sdk.internal.services.u,
        errorReportingService: com.moloco.sdk.internal.error.c,
        httpClient: HttpClient
    ) {
        classId = 7
        eventTracker = connectivityService
        trackEventInfoHolders = errorReportingService
        auxiliary = httpClient
    }

    /**
     * Only the application context is stored and handed to the referrer client. It lives as long
     * as the process, so no Activity is kept alive through either slot.
     */
    constructor(installInfoProvider: InstallInfoProvider?, context: Context) {
        classId = 21
        auxiliary = installInfoProvider
        val applicationContext = context.applicationContext
        eventTracker = applicationContext
        trackEventInfoHolders = InstallReferrerClient.newBuilder(applicationContext).build()
    }

    /**
     * Role 0 is the SessionTracker. trackEvent casts eventTracker back to the sender to reach its
     * fallback event configuration.
     */
    constructor(eventSender: e.a?) {
        classId = 0
        eventTracker = eventSender
        trackEventInfoHolders = ConcurrentHashMap<Any, Any>()
        auxiliary = j()
    }

    /**
     * Role 5 is the bid token cache. The initial token's a field is empty, so the first
     * checkTokenStatus returns NEEDS_REFRESH and the first updateToken stores its argument without
     * parsing anything.
     */
    constructor(tokenSource: i?, timeProviderService: J?) {
        classId = 5
        eventTracker = tokenSource
        trackEventInfoHolders = timeProviderService
        auxiliary = com.moloco.sdk.internal.services.bidtoken.k("", "", com.moloco.sdk.internal.services.bidtoken.e.a)
    }

    /**
     * Role 8 keeps the filters and the recorder. The default uncaught-exception handler is
     * captured lazily, so it is read on first access rather than at construction.
     */
    constructor(filters: Set<*>?, recorder: com.moloco.sdk.acm.recorder.a?) {
        classId = 8
        eventTracker = filters
        trackEventInfoHolders = recorder
        auxiliary = lazy { Thread.getDefaultUncaughtExceptionHandler() }
    }

    /**
     * Role 9 keeps two lists and a third value created at construction.
     */
    constructor(eventTracker: List<*>?, trackEventInfoHolders: List<*>?) {
        classId = 9
        this.eventTracker = eventTracker
        this.trackEventInfoHolders = trackEventInfoHolders
        auxiliary = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.n.b()
    }

    /**
     * Role 20 is the AdMeasurementController. Session methods read the active native session from
     * the measurement object and report through the DiagnosticReporter.
     */
    constructor(measurement: E?, verificationScripts: ArrayList<*>?, diagnosticReporter: DiagnosticReporter) {
        classId = 20
        eventTracker = measurement
        trackEventInfoHolders = verificationScripts
        auxiliary = diagnosticReporter
    }

    /**
     * Role 11 holds the system, app and SDK-config data sources, in that order, in the three
     * slots.
     */
    constructor(
        systemInfoDataSource: SystemInfoDataSource,
        appInfoDataSource: AppInfoDataSource,
        sdkConfigDataSource: SdkConfigDataSource
    ) {
        classId = 11
        eventTracker = systemInfoDataSource
        trackEventInfoHolders = appInfoDataSource
        auxiliary = sdkConfigDataSource
    }

    /**
     * Role 12 is a batching queue. Events go into a synchronized list, and each submit sends one
     * signal. The coroutine launched in scope calls flush once per signal, so batches are sent one
     * at a time on that coroutine. The loop ends only when the channel closes or the scope is
     * cancelled.
     */
    constructor(scope: CoroutineScope, function: suspend (List<Any?>) -> Unit) {
        classId = 12
        eventTracker = function
        trackEventInfoHolders = Collections.synchronizedList(ArrayList<Any?>())
        // With unlimited capacity, trySend in submit does not fail for lack of room, so no signal
        // is dropped while the channel is open.
        val signals = Channel<Unit>(Channel.UNLIMITED)
        auxiliary = signals
        scope.launch {
            for (signal in signals) {
                flush()
            }
        }
    }

    /**
     * For 28, builds an empty codec set and the default loudness listener and leaves auxiliary
     * null, so removeMediaCodec then only updates the set. Any other id gets lazy IO and Main
     * dispatchers plus a lazy scope.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            28 -> {
                eventTracker = HashSet<MediaCodec>()
                trackEventInfoHolders =
                    io.bidmachine.media3.exoplayer.mediacodec.LoudnessCodecController.LoudnessParameterUpdateListener.DEFAULT
            }
            else -> {
                eventTracker = lazy { Dispatchers.IO }
                trackEventInfoHolders = lazy { Dispatchers.Main }
                // The scope is built on first access from the IO dispatcher in eventTracker.
                // SupervisorJob keeps one failing child from cancelling its siblings.
                auxiliary = lazy {
                    @Suppress("UNCHECKED_CAST")
                    CoroutineScope(SupervisorJob() + (eventTracker as Lazy<CoroutineDispatcher>).value)
                }
            }
        }
    }

    constructor(
        systemInfoDataSource: SystemInfoDataSource,
        appInfoDataSource: AppInfoDataSource,
        privacyDataSource: PrivacyDataSource
    ) {
        classId = 10
        eventTracker = systemInfoDataSource
        trackEventInfoHolders = appInfoDataSource
        auxiliary = privacyDataSource
    }

    /**
     * Role 18. The SupervisorJob lets each background scene load and the promoted-app preload
     * launched by invoke(activity, bidResponse) fail without cancelling the others.
     */
    constructor(fullScreenAdLoader: FullscreenAdLoaderImpl, diagnosticReporter: DiagnosticReporter?) {
        classId = 18
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        eventTracker = fullScreenAdLoader
        trackEventInfoHolders = diagnosticReporter
        auxiliary = scope
    }

    /**
     * Role 29. trackEventInfoHolders stays null until init chooses an extractor, and auxiliary
     * until init creates an input.
     */
    constructor(extractorsFactory: ExtractorsFactory?) {
        classId = 29
        eventTracker = extractorsFactory
    }

    /**
     * Builds a chain of the caller's processors followed by silence skipping and then Sonic, so
     * its length is n+2. For example, 2 input processors give 4 slots, with silence skipping at
     * index 2 and Sonic at index 3. The two added processors are also kept in their own slots for
     * direct access.
     */
    constructor(processors: Array<AudioProcessor>) {
        classId = 24
        val silenceSkippingProcessor = SilenceSkippingAudioProcessor()
        val sonicProcessor = SonicAudioProcessor()
        val chain = arrayOfNulls<AudioProcessor>(processors.size + 2)
        eventTracker = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        trackEventInfoHolders = silenceSkippingProcessor
        auxiliary = sonicProcessor
        chain[processors.size] = silenceSkippingProcessor
        chain[processors.size + 1] = sonicProcessor
    }

    /**
     * Role 27 is a line reader. Pushed-back lines in the deque are served before the reader, and
     * auxiliary holds the line buffered by hasNext.
     */
    constructor(pendingLines: ArrayDeque<String>?, reader: BufferedReader?) {
        classId = 27
        trackEventInfoHolders = pendingLines
        eventTracker = reader
    }

    /**
     * Looper.myLooper()!! requires the constructing thread to have a Looper, otherwise it throws
     * NullPointerException. Routing changes are delivered through that handler, and the listener
     * instance is kept in auxiliary.
     */
    constructor(audioTrack: AudioTrack, capabilitiesReceiver: zzenu?) {
        classId = 25
        eventTracker = audioTrack
        trackEventInfoHolders = capabilitiesReceiver
        val listener = AudioRouting.OnRoutingChangedListener { }
        auxiliary = listener
        val handler = Handler(Looper.myLooper()!!)
        audioTrack.addOnRoutingChangedListener(listener, handler)
    }

    /**
     * Also requires a Looper on the constructing thread. The third slot is built from this
     * instance after the handler is set.
     */
    constructor(audioSink: DefaultAudioSink?) {
        classId = 26
        auxiliary = audioSink
        eventTracker = Handler(Looper.myLooper()!!)
        trackEventInfoHolders = zzsy(this, 3)
    }

    /** Sends the next batch of queued events; a failed batch is put back at the head of the queue. */
    private suspend fun flush() {
        // The outer runCatching swallows failures from drain or the casts, so the collector loop
        // in the role-12 constructor keeps running. An empty queue ends the call at once.
        runCatching {
            val batch = drain()
            if (batch.isEmpty()) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            val sender = eventTracker as suspend (List<Any?>) -> Unit
            // On failure the batch is put back at index 0 in its original order. For example,
            // queue [g, h] plus failed [a..f] becomes [a..f, g, h]. The re-queued items are
            // retried only when a later submit sends another signal.
            runCatching { sender(batch) }
                .onFailure {
                    @Suppress("UNCHECKED_CAST")
                    val queue = trackEventInfoHolders as MutableList<Any?>
                    synchronized(queue) {
                        queue.addAll(0, batch)
                    }
                }
        }
    }

    /**
     * Launches, in the publisher's j scope, the coroutine that d.d.a.a builds from the publisher,
     * the ad holder and the ORTB response. It returns without waiting for that coroutine.
     */
    override fun a() {
        val publisher = eventTracker as com.moloco.sdk.internal.publisher.d
        val ortbResponse = auxiliary as com.moloco.sdk.internal.ortb.model.e
        val adHolder = trackEventInfoHolders as com.moloco.sdk.internal.publisher.f
        publisher.j.launch(
            block = com.moloco.sdk.internal.publisher.d.d.a.a(publisher, adHolder, ortbResponse, null)
                as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * An exception from creating the native session is reported under an AdRequest event for
     * adRenderId rather than rethrown.
     */
    override fun createAdSession(adRenderId: String) {
        runCatching {
            (eventTracker as E).createNativeAdSession(trackEventInfoHolders as ArrayList<*>)
        }.exceptionOrNull()?.let { error ->
            val event = DiagnosticEventBuilder.AdRequest(adRenderId)
            (auxiliary as DiagnosticReporter).reportFailure(event, error.toAdException())
        }
    }

    /** Removes up to six queued events, oldest first. */
    fun drain(): ArrayList<Any?> {
        @Suppress("UNCHECKED_CAST")
        val queue = trackEventInfoHolders as MutableList<Any?>
        return synchronized(queue) {
            // The batch size is capped at six. With 9 queued, 6 are removed and 3 remain; with 2
            // queued, both are removed; with none queued, an empty list is returned.
            val count = min(queue.size, 6)
            val batch = ArrayList<Any?>(count)
            for (index in 0 until count) {
                // removeAt(0) keeps oldest-first order. Locking on the list itself matches
                // synchronizedList's own monitor, so submit cannot interleave with a batch being
                // taken.
                batch.add(queue.removeAt(0))
            }
            batch
        }
    }

    /**
     * Returns -1 before init has stored an input; otherwise returns the position of the most
     * recently created input.
     */
    fun getCurrentInputPosition(): Long {
        val input = auxiliary as DefaultExtractorInput?
        return input?.position ?: -1L
    }

    /** Returns whether another non-blank line is available, buffering it as the next line. */
    @Throws(IOException::class)
    fun hasNext(): Boolean {
        // A line already buffered by an earlier hasNext is kept, so repeated calls do not consume
        // input.
        if (auxiliary as String? != null) {
            return true
        }
        @Suppress("UNCHECKED_CAST")
        val pendingLines = trackEventInfoHolders as ArrayDeque<String>
        // Pushed-back lines are returned as stored, without trimming and without skipping blanks.
        if (!pendingLines.isEmpty()) {
            auxiliary = pendingLines.poll()!!
            return true
        }
        var line: String
        // Reads until it finds a non-blank line. For example, the lines "  ", "" and " ab " yield
        // "ab". At end of stream auxiliary is left null and the method returns false.
        do {
            val rawLine = (eventTracker as BufferedReader).readLine()
            auxiliary = rawLine
            if (rawLine == null) {
                return false
            }
            line = rawLine.trim()
            auxiliary = line
        } while (line.isEmpty())
        return true
    }

    @Throws(IOException::class)
    fun init(
        dataSource: DataSource,
        uri: Uri,
        responseHeaders: Map<String, List<String>>,
        position: Long,
        length: Long,
        output: ProgressiveMediaPeriod
    ) {
        // A fresh input is stored on every call, but an extractor is chosen only on the first call
        // and reused after that.
        val input = DefaultExtractorInput(dataSource, position, length)
        auxiliary = input
        if (trackEventInfoHolders as Extractor? != null) {
            return
        }
        val extractors = (eventTracker as ExtractorsFactory).createExtractors(uri, responseHeaders)
        val sniffFailures = ImmutableList.builderWithExpectedSize<SniffFailure>(extractors.size)
        // With a single extractor nothing is sniffed, so that extractor is used without checking
        // the stream.
        if (extractors.size == 1) {
            trackEventInfoHolders = extractors[0]
        } else {
            for (extractor in extractors) {
                try {
                    // The first extractor whose sniff accepts the input is chosen. Failure details
                    // from the others are collected for the error message.
                    if (extractor.sniff(input)) {
                        trackEventInfoHolders = extractor
                        break
                    }
                    sniffFailures.addAll(extractor.sniffFailureDetails)
                } catch (e: EOFException) {
                    // The stream ended while sniffing; try the next extractor.
                } finally {
                    // Sniffing may only peek, so the read position must still equal position
                    // unless an extractor was chosen. resetPeekPosition then rewinds the peeked
                    // bytes before the next extractor or the real read.
                    Log.checkState(trackEventInfoHolders as Extractor? != null || input.position == position)
                    input.resetPeekPosition()
                }
            }
            if (trackEventInfoHolders as Extractor? == null) {
                // Joins the simple class names of the underlying extractors, separated by commas,
                // to name them in the exception.
                val names = Joiner.on(", ").join(
                    Lists.transform(ImmutableList.copyOf(extractors)) { extractor ->
                        extractor.underlyingImplementation.javaClass.simpleName
                    }
                )
                throw UnrecognizedInputFormatException(
                    "None of the available extractors ($names) could read the stream.",
                    uri,
                    sniffFailures.build()
                )
            }
        }
        (trackEventInfoHolders as Extractor).init(output)
    }

    /**
     * Checks run in order (scenes, impression trackers, then each scene link), and the first
     * failure decides the AdError. Only a valid entity updates the reporter's expected scene
     * count.
     */
    suspend fun loadAndValidateAd(bidResponse: BidResponse): FullscreenAdEntity {
        val loader = eventTracker as FullscreenAdLoaderImpl
        val entity = loader.loadAd(bidResponse)
        if (entity.scenes.isEmpty()) {
            throw AdException(AdError.NoCreativesError, null)
        }
        if (entity.impressionTrackers.isEmpty()) {
            throw AdException(AdError.NoImpressionTrackersError, null)
        }
        val scenes = entity.scenes
        if (scenes.any { scene -> !isValid(scene.link) }) {
            throw AdException(AdError.NoClickTrackingError, null)
        }
        (trackEventInfoHolders as DiagnosticReporter).updateExpectedSceneCount(scenes.size)
        return entity
    }

    suspend fun loadPrimaryScene(activity: Activity, scene: FullscreenAdScene) {
        // getOrThrow turns a failed primary scene into an exception, after
        // loadSceneWithDiagnostics has already reported it.
        loadSceneWithDiagnostics(activity, scene).getOrThrow()
    }

    /**
     * Reports a start, then success or failure, around loadScene, tagging the event with the
     * scene's diagnostic info. The Result is returned unchanged so callers decide whether to
     * throw.
     */
    suspend fun loadSceneWithDiagnostics(activity: Activity, scene: FullscreenAdScene): Result<SceneAsset> {
        val reporter = trackEventInfoHolders as DiagnosticReporter
        val event = DiagnosticEventBuilder.AdRequest(DiagnosticEventType.SceneLoading)
        event.tags.putAll(DiagnosticEventBuilder.diagnosticInfo(scene))
        reporter.reportStart(event) { }
        val result = (eventTracker as FullscreenAdLoaderImpl).loadScene(activity, scene)
        result.onSuccess { reporter.reportSuccess(event) { } }
        result.exceptionOrNull()?.let { error ->
            reporter.reportFailure(event, error.toAdException())
        }
        return result
    }

    @Throws(IOException::class)
    fun next(): String {
        // next depends on hasNext filling auxiliary. Clearing auxiliary afterwards lets the
        // following hasNext read a new line.
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = auxiliary as String
        auxiliary = null
        return line
    }

    /**
     * A successful tracking request needs no further action.
     */
    override fun onSuccess(`object`: String?) {}

    /**
     * Role 23. A null error is replaced with an internal one, so j.a always receives an error
     * together with the URL list, info and action value stored by trackEvent.
     */
    override fun onFail(`object`: BMError?) {
        val error = `object` ?: BMError.internal("Failed to track URL")
        val actionValue = (auxiliary as TrackEventType).actionValue
        @Suppress("UNCHECKED_CAST")
        j.a(eventTracker as ArrayList<String>, trackEventInfoHolders as TrackEventInfo, actionValue, error)
    }

    /**
     * Has two stages. First, unless the error has trackError false, it tries the object's event
     * configuration and falls back to the sender's configuration when that attempt returns false.
     * Second, it fires the session URLs for the event or the error, each with its own failure
     * callback.
     */
    override fun trackEvent(
        `object`: TrackingObject,
        type: TrackEventType,
        info: TrackEventInfo?,
        adsType: AdsType?,
        e: BMError?,
        data: EventData?
    ) {
        val eventSender = eventTracker as e.a
        if (e == null || e.trackError) {
            val startTimeMs: Long
            val finishTimeMs: Long
            // Without info, start and finish are both the current time, giving an event of zero
            // duration.
            if (info != null) {
                finishTimeMs = info.finishTimeMs
                startTimeMs = info.startTimeMs
            } else {
                startTimeMs = System.currentTimeMillis()
                finishTimeMs = startTimeMs
            }
            val isBillable = data?.isBillable ?: false
            val networkName = data?.networkName
            val price = data?.price
            val customParams = data?.customParamsBuilder?.build()
            val actionValue = type.actionValue
            if (!e.a.trySendEvent(
                    `object`.eventConfiguration, actionValue, isBillable, startTimeMs, finishTimeMs,
                    adsType, networkName, price, customParams, e
                )
            ) {
                e.a.trySendEvent(
                    eventSender.a as AdExtension.EventConfiguration, actionValue, isBillable, startTimeMs,
                    finishTimeMs, adsType, networkName, price, customParams, e
                )
            }
        }
        // The cast assumes every object tracked here is a SessionTrackingObject.
        val sessionObject = `object` as SessionTrackingObject
        if (e != null) {
            val errorUrls = j.a(sessionObject, TrackEventType.Error)
            val trackingErrorUrls = j.a(sessionObject, TrackEventType.TrackingError)
            val actionValue = type.actionValue
            // Error URLs are sent only when trackError is true, carrying e.code and no event data.
            // Normal event URLs carry -1 and the event data.
            if (errorUrls != null && e.trackError) {
                Logger.d { "Track error event - action: $actionValue, error: $e" }
                for (url in errorUrls) {
                    j.a(j.a(url, info, actionValue, e.code, null), z(trackingErrorUrls, info))
                }
            }
        } else {
            val urls = j.a(sessionObject, type)
            val trackingErrorUrls = j.a(sessionObject, TrackEventType.TrackingError)
            if (urls != null) {
                Logger.d { "Track event - $type" }
                for (url in urls) {
                    // Each request gets its own role-23 callback holding the TrackingError URLs,
                    // the info and the type, which onFail uses if that request fails.
                    j.a(
                        j.a(url, info, type.actionValue, -1, data),
                        MultiRoleHandler(trackingErrorUrls, info, type, 23)
                    )
                }
            }
        }
    }

    /**
     * Only a codec that was in the set is removed from the controller; unknown or already removed
     * codecs are ignored. When auxiliary is null, only the set changes.
     */
    fun removeMediaCodec(codec: MediaCodec) {
        @Suppress("UNCHECKED_CAST")
        if ((eventTracker as HashSet<MediaCodec>).remove(codec)) {
            (auxiliary as LoudnessCodecController?)?.removeMediaCodec(codec)
        }
    }

    /**
     * Appends under the list's lock, then signals the collector. Any exception, including a wrong
     * slot type, is swallowed.
     */
    fun submit(event: Any?) {
        runCatching {
            @Suppress("UNCHECKED_CAST")
            val queue = trackEventInfoHolders as MutableList<Any?>
            synchronized(queue) {
                queue.add(event)
            }
            @Suppress("UNCHECKED_CAST")
            (auxiliary as Channel<Unit>).trySend(Unit)
        }
    }

    override fun trackImpression() {
        val measurement = eventTracker as E
        // Without an active native session, the exception thrown here is caught by runCatching, so
        // the call has no effect.
        runCatching {
            val session = measurement.b as AdSessionWithEvents.NativeDisplayAdSessionWithEvents?
                ?: throw IllegalArgumentException("No active session")
            session.adEvents.impressionOccurred()
        }
    }

    override fun trackAdLoad() {
        val measurement = eventTracker as E
        // Like trackImpression, a missing session is absorbed and nothing is signalled.
        runCatching {
            val session = measurement.b as AdSessionWithEvents.NativeDisplayAdSessionWithEvents?
                ?: throw IllegalArgumentException("No active session")
            session.adEvents.loaded()
        }
    }

    override fun startAdSession(adRenderId: String) {
        val reporter = auxiliary as DiagnosticReporter
        // The inner runCatching absorbs a missing or failing session, so reportStart and
        // reportSuccess still run. Each report builds its own AdRequest event for adRenderId.
        runCatching {
            val measurement = eventTracker as E
            runCatching {
                val session = measurement.b as AdSessionWithEvents.NativeDisplayAdSessionWithEvents?
                    ?: throw IllegalArgumentException("No active session to start")
                session.adSession.start()
            }
            reporter.reportStart(DiagnosticEventBuilder.AdRequest(adRenderId)) { }
        }.onSuccess {
            reporter.reportSuccess(DiagnosticEventBuilder.AdRequest(adRenderId)) { }
        }
    }

    override fun registerAdSessionView(view: View) {
        val measurement = eventTracker as E
        runCatching {
            val session = measurement.b as AdSessionWithEvents.NativeDisplayAdSessionWithEvents?
                ?: throw IllegalArgumentException("No active session")
            session.adSession.registerAdView(view)
        }
    }

    override fun stopSession() {
        val measurement = eventTracker as E
        runCatching {
            val session = measurement.b as AdSessionWithEvents.NativeDisplayAdSessionWithEvents?
                ?: throw IllegalArgumentException("No active session")
            session.adSession.finish()
        }
        // The reference is cleared even when finish fails or no session existed, so later calls
        // find no active session.
        measurement.b = null
    }

    override fun onClose(mraidInterstitial: MraidInterstitial) {
        val callback = trackEventInfoHolders as UnifiedFullscreenAdCallback
        // processClosed is always reported. If flag a is set, the close handler is posted to the
        // UI thread, and if flag b is also set, processFinished is reported before processClosed.
        if (mraidInterstitial.a.get()) {
            val closeHandler = auxiliary as io.bidmachine.internal.q?
            if (closeHandler != null) {
                Utils.onUiThread(io.bidmachine.internal.r.c(closeHandler, 1))
            }
            if (mraidInterstitial.b.get()) {
                ((callback as FullScreenAdObject.a).a as AdProcessCallback).processFinished()
            }
        }
        ((callback as FullScreenAdObject.a).a as AdProcessCallback).processClosed()
    }

    override fun onExpired(mraidInterstitial: MraidInterstitial, e: IabError) {
        (trackEventInfoHolders as io.bidmachine.internal.e).onAdExpired()
    }

    override fun onLoadFailed(mraidInterstitial: MraidInterstitial, e: IabError) {
        (trackEventInfoHolders as io.bidmachine.internal.e).onAdLoadFailed(e.toBMError())
    }

    override fun onLoaded(mraidInterstitial: MraidInterstitial) {
        ((trackEventInfoHolders as FullScreenAdObject.a).a as AdProcessCallback).processLoadSuccess()
    }

    override fun onOpenPrivacySheet(mraidInterstitial: MraidInterstitial, params: PrivacySheetParams) {
        val mraidView = mraidInterstitial.d
        // Uses the view's Activity first, then the view's context, and the stored Context only
        // when there is no view.
        val viewContext: Context? = mraidView?.let { it.peekActivity() ?: it.context }
        val dialogContext = Utils.findDialogContext(viewContext ?: eventTracker as Context, null)
        com.moloco.sdk.acm.d.show(dialogContext, params)
    }

    override fun onShowFailed(mraidInterstitial: MraidInterstitial, e: IabError) {
        ((trackEventInfoHolders as io.bidmachine.internal.e).a as AdProcessCallback).processShowFail(e.toBMError())
    }

    override fun onShown(mraidInterstitial: MraidInterstitial) {
        ((trackEventInfoHolders as io.bidmachine.internal.e).a as AdProcessCallback).processShown()
    }

    override fun onPlayVideo(mraidInterstitial: MraidInterstitial, url: String?) {
    }

    /**
     * Reports the click before handing off the parsed URI; clickHandled runs from the handler's
     * completion lambda.
     */
    override fun onStorePicture(
        mraidInterstitial: MraidInterstitial,
        url: String,
        iabClickCallback: IabClickCallback
    ) {
        (trackEventInfoHolders as UnifiedFullscreenAdCallback).onAdClicked()
        UrlHandler.c.a(eventTracker as Context, parseUri(url)) { iabClickCallback.clickHandled() }
    }

    override fun onOpenUrl(
        mraidInterstitial: MraidInterstitial,
        url: String,
        iabClickCallback: IabClickCallback
    ) {
        // The click is reported through ClickPostMethod, which wraps the ad callback and the click
        // callback passed to openUrl.
        val method = ClickPostMethod(trackEventInfoHolders as UnifiedFullscreenAdCallback, iabClickCallback)
        UrlHandler.openUrl(eventTracker as Context, url, method)
    }

    /**
     * Same flow as onStorePicture, but the URI goes to UrlHandler.b instead of UrlHandler.c.
     */
    override fun onCalendarEvent(
        mraidInterstitial: MraidInterstitial,
        url: String,
        iabClickCallback: IabClickCallback
    ) {
        (trackEventInfoHolders as UnifiedFullscreenAdCallback).onAdClicked()
        UrlHandler.b.a(eventTracker as Context, parseUri(url)) { iabClickCallback.clickHandled() }
    }

    /**
     * Launches the coroutine built by d.d.a.c in publisher.j, passing the possibly null error. It
     * does not wait for the result.
     */
    override fun a(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a?) {
        val publisher = eventTracker as com.moloco.sdk.internal.publisher.d
        publisher.j.launch(
            block = com.moloco.sdk.internal.publisher.d.d.a.c(
                publisher, trackEventInfoHolders as com.moloco.sdk.internal.publisher.f, error, null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Same as the overload above, but built with d.d.a.b for the internal error.
     */
    override fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c) {
        val publisher = eventTracker as com.moloco.sdk.internal.publisher.d
        publisher.j.launch(
            block = com.moloco.sdk.internal.publisher.d.d.a.b(
                publisher, trackEventInfoHolders as com.moloco.sdk.internal.publisher.f, internalError, null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /** Reports a crash whose stack trace contains SDK frames; other crashes are only logged. */
    fun handleCrash(crash: Throwable) {
        @Suppress("UNCHECKED_CAST")
        val filters = eventTracker as List<com.moloco.sdk.internal.error.crash.filters.b>
        for (filter in filters) {
            val visited = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            var cause: Throwable? = crash
            var depth = 0
            // Walks at most 20 causes and stops on a repeat. Causes are tracked by identity, so a
            // cycle A to B to A ends after two steps.
            while (cause != null && depth < 20 && visited.add(cause)) {
                for (element in cause.stackTrace) {
                    // Frames whose class name p.b rejects are skipped. The first accepted frame
                    // triggers reporting and ends the method.
                    if (!com.moloco.sdk.internal.error.crash.p.b(element.className)) {
                        continue
                    }
                    MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                    (auxiliary as com.moloco.sdk.acm.recorder.a).recordCountEvent(CountEvent("crash_detected"))
                    val reporting = trackEventInfoHolders as MultiRoleHandler
                    MolocoLogger.error("ErrorReportingApi", "SDK Crashed", crash)
                    val service = (reporting.auxiliary as Function0<*>).invoke()
                        as com.moloco.sdk.internal.error.crash.m?
                    if (service != null && service.q.compareAndSet(false, true)) {
                        try {
                            val config = service.r
                            if (config == null) {
                                MolocoLogger.debug("CrashReportingService", "onCrash ignored \u2014 reporting not enabled")
                            } else if (com.moloco.sdk.internal.error.crash.m.b(crash)) {
                                MolocoLogger.debug(
                                    "CrashReportingService",
                                    "onCrash ignored \u2014 crash originates in the crash pipeline (self-crash guard)"
                                )
                            } else {
                                val metrics = service.l
                                // A failing metrics call must not stop the capture, so its
                                // exception is ignored.
                                try {
                                    metrics.a.recordCountEvent(CountEvent("moloco_crash_detected"))
                                } catch (ignored: Throwable) {
                                }
                                val crashEvent = service.b.a(
                                    crash,
                                    Thread.currentThread(),
                                    config.b as com.moloco.sdk.internal.error.crash.model.c,
                                    (service.m.invoke() as Number).toLong()
                                )
                                val rowId = service.c.a(
                                    crashEvent,
                                    (config.b as com.moloco.sdk.internal.error.crash.model.c).e,
                                    config.a as String,
                                    (service.m.invoke() as Number).toLong()
                                )
                                // A row id means the crash was stored. It is queued through d.a
                                // only when bridge.a.b returns false; otherwise it is only logged.
                                if (rowId != null) {
                                    val skipEnqueue = io.bidmachine.iab.bridge.a.b(service.f)
                                    MolocoLogger.info(
                                        "CrashReportingService",
                                        "Moloco crash captured \u2014 eventId=" + crashEvent.t + ", rowId=" + rowId +
                                            ", endpoint=" + (config.a as String) + ", wmEnqueue=" + !skipEnqueue
                                    )
                                    if (!skipEnqueue) {
                                        service.d.a(rowId, 0L, crashEvent.t, 2)
                                    }
                                } else {
                                    MolocoLogger.warn(
                                        "CrashReportingService",
                                        "Moloco crash captured but not persisted (eventId=" + crashEvent.t + ")"
                                    )
                                }
                            }
                        } catch (error: Throwable) {
                            // Any failure in the capture path is counted under on_crash and logged
                            // instead of propagating out of the crash handler.
                            service.l.a("on_crash")
                            MolocoLogger.error("CrashReportingService", "Crash reporting failed", error)
                        } finally {
                            service.q.set(false)
                        }
                    }
                    return
                }
                cause = cause.cause
                depth++
            }
        }
        // Reached only when no frame was accepted in any filter's pass.
        MolocoLogger.error("CrashHandlerService", "App Crashed")
    }

    /**
     * Runs registration on Main.immediate, which avoids a dispatch when the caller is already on
     * the main thread. For LinkageError and IllegalStateException, ensureActive first rethrows
     * cancellation if the coroutine was cancelled, then the failure is logged.
     */
    suspend fun registerObserver() {
        try {
            withContext(
                Dispatchers.Main.immediate,
                com.moloco.sdk.acm.services.c.b(this, null) as suspend CoroutineScope.() -> Unit
            )
        } catch (e: LinkageError) {
            currentCoroutineContext().ensureActive()
            com.moloco.sdk.acm.services.e.b(
                "ApplicationLifecycleObserver",
                8,
                "Unable to register lifecycle observer [process=" + com.moloco.sdk.acm.services.e.c + ']',
                e
            )
        } catch (e: IllegalStateException) {
            currentCoroutineContext().ensureActive()
            com.moloco.sdk.acm.services.e.b(
                "ApplicationLifecycleObserver",
                8,
                "Unable to register lifecycle observer [process=" + com.moloco.sdk.acm.services.e.c + ']',
                e
            )
        }
    }

    /**
     * Suspends until the ad is validated and its first scene is loaded. The remaining scenes and
     * the promoted-app preload run in auxiliary's scope and are not awaited, so the entity can be
     * returned before they finish. first() cannot throw here because empty scene lists are
     * rejected.
     */
    suspend operator fun invoke(activity: Activity, bidResponse: BidResponse): FullscreenAdEntity {
        val entity = loadAndValidateAd(bidResponse)
        loadPrimaryScene(activity, entity.scenes.first())
        val scope = auxiliary as CoroutineScope
        for (scene in entity.scenes.drop(1)) {
            scope.launch {
                loadSceneWithDiagnostics(activity, scene)
            }
        }
        val promotedApp = bidResponse.promotedApp
        if (promotedApp != null) {
            scope.launch {
                (eventTracker as FullscreenAdLoaderImpl).preloadPromotedApp(promotedApp)
            }
        }
        return entity
    }

    /**
     * Returns NEEDS_REFRESH for an empty, unparsable or expired token, EXPIRING within 15 minutes
     * of expiry, and NO_REFRESH_NEEDED otherwise. Parsing runs through withContext on d.a.
     */
    suspend fun checkTokenStatus(): com.moloco.sdk.internal.services.bidtoken.B {
        val cachedToken = auxiliary as com.moloco.sdk.internal.services.bidtoken.k
        if (cachedToken.a.length == 0) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "] cached bidToken is empty, needs refresh"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.NEEDS_REFRESH
        }
        val parsed = withContext(
            com.moloco.sdk.internal.bidtoken.d.a,
            com.moloco.sdk.internal.bidtoken.c.a(cachedToken.a, null)
                as suspend CoroutineScope.() -> com.moloco.sdk.internal.x
        )
        val payload = when (parsed) {
            is com.moloco.sdk.internal.x.a -> {
                MolocoLogger.info(
                    "ServerBidTokenCache",
                    "[Thread: " + Thread.currentThread().name +
                        "] Failed to parse cached token for expiration, needs refresh"
                )
                return com.moloco.sdk.internal.services.bidtoken.B.NEEDS_REFRESH
            }
            is com.moloco.sdk.internal.x.b -> parsed.b as com.moloco.sdk.internal.bidtoken.a
        }
        val currentTimeMillis = System.currentTimeMillis()
        // When coil.a returns true for the payload and the current time, the token is logged as
        // expired and must be refreshed.
        if (coil.a(payload, currentTimeMillis)) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "] Bid token expired, needs refresh"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.NEEDS_REFRESH
        }
        // payload.a is in seconds. For example, an expiry of 2_000 s is 2_000_000 ms; with now at
        // 1_100_000 ms the gap is 900_000 ms. That is exactly 15 minutes, not greater than the
        // threshold, so the result is EXPIRING; one more second would give NO_REFRESH_NEEDED.
        val expiryTimeMillis = TimeUnit.SECONDS.toMillis(payload.a)
        val nearExpiryThresholdMillis = TimeUnit.MINUTES.toMillis(15L)
        val expiring = !(coil.a(payload, currentTimeMillis) ||
            expiryTimeMillis - currentTimeMillis > nearExpiryThresholdMillis)
        MolocoLogger.debugBuildLog(
            "ServerBidTokenCache",
            "[sbt] currentTimeInMillis: " + currentTimeMillis + ", expiryTimeMillis: " + expiryTimeMillis +
                ", nearExpiryThresholdMillis: " + nearExpiryThresholdMillis + ", expiring: " + expiring
        )
        if (expiring) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "] Bid token is near expiry. It will expire soon"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.EXPIRING
        }
        MolocoLogger.info(
            "ServerBidTokenCache",
            "[Thread: " + Thread.currentThread().name + "] Bid token has not expired"
        )
        MolocoLogger.info(
            "ServerBidTokenCache",
            "[Thread: " + Thread.currentThread().name + "] Bid token doesn't need refresh"
        )
        return com.moloco.sdk.internal.services.bidtoken.B.NO_REFRESH_NEEDED
    }

    /** Replaces the cached token when it is empty, unparsable, or expires earlier than [newToken]. */
    suspend fun updateToken(newToken: com.moloco.sdk.internal.services.bidtoken.k) {
        log("[Thread: " + Thread.currentThread().name + "] Acquired lock, checking for new token expiry")
        // An empty cached token is replaced without parsing either token.
        if ((auxiliary as com.moloco.sdk.internal.services.bidtoken.k).a == "") {
            auxiliary = newToken
            log("[Thread: " + Thread.currentThread().name + "] Updated cache with new bidToken as existing token was empty")
            return
        }
        val parsedNew = withContext(
            com.moloco.sdk.internal.bidtoken.d.a,
            com.moloco.sdk.internal.bidtoken.c.a(newToken.a, null)
                as suspend CoroutineScope.() -> com.moloco.sdk.internal.x
        )
        // An unparsable new token never replaces the cache.
        if (parsedNew !is com.moloco.sdk.internal.x.b) {
            log("[Thread: " + Thread.currentThread().name + "] New token parsing failed. Cache not updated.")
            return
        }
        val newPayload = parsedNew.b as com.moloco.sdk.internal.bidtoken.a
        val currentToken = (auxiliary as com.moloco.sdk.internal.services.bidtoken.k).a
        val parsedCurrent = withContext(
            com.moloco.sdk.internal.bidtoken.d.a,
            com.moloco.sdk.internal.bidtoken.c.a(currentToken, null)
                as suspend CoroutineScope.() -> com.moloco.sdk.internal.x
        )
        if (parsedCurrent is com.moloco.sdk.internal.x.b) {
            val currentPayload = parsedCurrent.b as com.moloco.sdk.internal.bidtoken.a
            // Only a strictly later expiry wins. If both tokens expire at 2_000 s, the cache is
            // left unchanged.
            if (newPayload.a > currentPayload.a) {
                auxiliary = newToken
                log("[Thread: " + Thread.currentThread().name + "] Updated cache with new bidToken")
            } else {
                log(
                    "[Thread: " + Thread.currentThread().name +
                        "] New token's expiration is not greater than the existing token's expiration. Cache not updated."
                )
            }
        } else {
            // An unparsable current token is replaced by any new token that parses.
            auxiliary = newToken
            log("[Thread: " + Thread.currentThread().name + "] Current token parsing failed. Updated cache with new bidToken")
        }
    }

    companion object {
        /**
         * Builds a GET for url that retries on exceptions or server errors with exponentially
         * growing delays, then runs it through CacheStrategy using the role-7 handler's
         * HttpClient.
         */
        @JvmStatic
        suspend fun fetchMedia(handler: MultiRoleHandler, url: String): Any? {
            val builder = HttpRequestBuilder()
            builder.url(url)
            builder.retry {
                retryOnExceptionOrServerErrors()
                exponentialDelay()
            }
            builder.method = HttpMethod.Get
            return CacheStrategy(builder, handler.auxiliary as HttpClient).fetchResponse()
        }

        /**
         * Adds the thread name and an [sbt] prefix; the message is logged only through
         * debugBuildLog.
         */
        @JvmStatic
        fun log(message: String) {
            MolocoLogger.debugBuildLog(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "][sbt] " + message
            )
        }
    }
}
