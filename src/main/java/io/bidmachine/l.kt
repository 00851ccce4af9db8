/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.l: the crash handler's
 * reporter, which hands a crash with an SDK frame in its stack to the crash reporting service; io.adn's
 * provider module (the app's context, the SDK's Json and its preferences) and its post-init use cases
 * (measurement, the playable tracking script, the install referrer) and the fullscreen ad's load use
 * case (role 18: the ad read from its bid and checked, its first scene loaded; moved here from the
 * grab-bag MultiRoleHandler, which holds the same roles), and io.adn's video progress tracker; the
 * inputs of a request or event body (system info, app info, privacy or SDK config, in the order the DI
 * passes them); and the batching event
 * dispatcher (built by the top-level l(scope, send)). Only the members the callers use.
 */
package io.bidmachine

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.CountEventRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingService
import com.moloco.sdk.internal.error.crash.SdkPackageFilter
import java.util.Collections
import java.util.IdentityHashMap
import android.app.Activity
import android.content.Context
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.ktor.http.isValid
import kotlinx.coroutines.SupervisorJob
import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource
import io.adn.sdk.internal.data.mapper.toAttributionSource
import io.adn.sdk.internal.data.repository.InstallReferrerRepositoryImpl
import io.adn.sdk.internal.data.repository.InstallReferrerStorageImpl
import io.adn.sdk.internal.data.repository.RemoteDataRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteJsScriptRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AttributionSource
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.domain.repository.InstallReferrerRepository
import io.ktor.http.toAdException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

internal class l {
    /** Selects the role of the constructors that name one (the use cases' invoke reads it). */
    @JvmField var classId: Int = 0
    @JvmField var recorder: CountEventRecorder? = null
    @JvmField var serviceProvider: (() -> CrashReportingService?)? = null

    /** A request or event body's inputs: system info, app info, then the privacy or SDK config data source. */
    @JvmField var eventTracker: Any? = null
    @JvmField var trackEventInfoHolders: Any? = null
    @JvmField var a_4: Any? = null

    private var scope: CoroutineScope? = null
    private var send: (suspend (List<Any?>) -> Unit)? = null
    private val pending = ArrayList<Any?>()

    constructor(recorder: CountEventRecorder, serviceProvider: () -> CrashReportingService?) {
        this.recorder = recorder
        this.serviceProvider = serviceProvider
    }

    constructor(systemInfo: Any?, appInfo: Any?, config: Any?) {
        eventTracker = systemInfo
        trackEventInfoHolders = appInfo
        a_4 = config
    }

    constructor(scope: CoroutineScope, send: suspend (List<Any?>) -> Unit, @Suppress("UNUSED_PARAMETER") dispatcher: Unit) {
        this.scope = scope
        this.send = send
        trackEventInfoHolders = pending
    }

    /**
     * Role 17. invoke() uses the config repository's cached config to decide whether to download
     * the playable tracking script, and reports download failures to the reporter.
     */
    constructor(
        remoteInitConfigRepository: RemoteInitConfigRepositoryImpl,
        scriptRepository: RemoteJsScriptRepositoryImpl,
        diagnosticReporter: DiagnosticReporter?
    ) {
        classId = 17
        eventTracker = remoteInitConfigRepository
        trackEventInfoHolders = scriptRepository
        a_4 = diagnosticReporter
    }

    /**
     * Role 19 falls into invoke()'s last branch. It sends the install attribution callback at most
     * once and records success in the storage's shared preferences.
     */
    constructor(
        installReferrerRepository: InstallReferrerRepository,
        remoteDataRepository: RemoteDataRepositoryImpl,
        installReferrerStorage: InstallReferrerStorageImpl
    ) {
        classId = 19
        eventTracker = installReferrerRepository
        trackEventInfoHolders = remoteDataRepository
        a_4 = installReferrerStorage
    }

    /**
     * Role 16. invoke() initialises measurement first and downloads the measurement script only if
     * that succeeds. Each failure is reported separately.
     */
    constructor(omidInitializer: k.c?, jsRepository: RemoteJsScriptRepositoryImpl, diagnosticReporter: DiagnosticReporter) {
        classId = 16
        eventTracker = omidInitializer
        trackEventInfoHolders = jsRepository
        a_4 = diagnosticReporter
    }

    /**
     * Role 18, the fullscreen ad's load use case. The SupervisorJob lets each background scene load
     * and the promoted-app preload launched by invoke(activity, bidResponse) fail without cancelling
     * the others.
     */
    constructor(fullScreenAdLoader: FullscreenAdLoaderImpl, diagnosticReporter: DiagnosticReporter?) {
        classId = 18
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        eventTracker = fullScreenAdLoader
        trackEventInfoHolders = diagnosticReporter
        a_4 = scope
    }

    /**
     * Role 18. Checks run in order (scenes, impression trackers, then each scene link), and the first
     * failure decides the AdError. Only a valid entity updates the reporter's expected scene count.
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
     * Role 18. Reports a start, then success or failure, around loadScene, tagging the event with the
     * scene's diagnostic info. The Result is returned unchanged so callers decide whether to throw.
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

    /**
     * Role 18. Suspends until the ad is validated and its first scene is loaded. The remaining scenes
     * and the promoted-app preload run in a_4's scope and are not awaited, so the entity can be
     * returned before they finish. first() cannot throw here because empty scene lists are rejected.
     */
    suspend operator fun invoke(activity: Activity, bidResponse: BidResponse): FullscreenAdEntity {
        val entity = loadAndValidateAd(bidResponse)
        loadPrimaryScene(activity, entity.scenes.first())
        val scope = a_4 as CoroutineScope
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
     * Role 15. The Json instance ignores unknown keys, so stored JSON with extra fields still
     * decodes. The data source is created on first use and reads the slots then, so it sees the
     * values set here.
     */
    constructor(context: Context?) {
        classId = 15
        eventTracker = context
        trackEventInfoHolders = Json { ignoreUnknownKeys = true }
        a_4 = lazy { SharedPreferencesDataSource(eventTracker as Context) }
    }

    /**
     * Role 15. The data source is created on the first call and reused afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    val sharedPreferencesDataSource: SharedPreferencesDataSource
        get() = (a_4 as Lazy<SharedPreferencesDataSource>).value

    /**
     * Role 13 pairs the function with a scope on Dispatchers.Main that has no SupervisorJob.
     * a_4 stays null.
     */
    constructor(function: Function1<*, *>?) {
        classId = 13
        val scope = CoroutineScope(Dispatchers.Main)
        eventTracker = function
        trackEventInfoHolders = scope
    }

    /**
     * Chooses its work by classId: 16 initialises measurement and fetches its script, 17 fetches
     * the playable tracking script, and every other id runs the install referrer flow. Failures
     * are reported or dropped, never thrown.
     */
    suspend operator fun invoke() {
        when (classId) {
            16 -> {
                val initError = runCatching {
                    (eventTracker as k.c).initialize()
                }.exceptionOrNull()
                // A failed initialisation is reported and skips the script download.
                if (initError != null) {
                    val event = DiagnosticEventBuilder.AdRequest(DiagnosticEventType.OmidInit)
                    (a_4 as DiagnosticReporter).reportFailure(event, initError.toAdException())
                    return
                }
                // The script URL is fixed here and is also recorded in the file_url tag if the
                // download fails.
                runCatching {
                    (trackEventInfoHolders as RemoteJsScriptRepositoryImpl)
                        .fetch("https://framework.voodoo-adn.com/omid/android/1.5.2/omsdk-v1.js")
                }.exceptionOrNull()?.let { error ->
                    val event: DiagnosticEventBuilder = DiagnosticEventBuilder.AdRequest(DiagnosticEventType.OmidScriptDownload)
                    event.tags["file_url"] = "https://framework.voodoo-adn.com/omid/android/1.5.2/omsdk-v1.js"
                    (a_4 as DiagnosticReporter).reportFailure(event, error.toAdException())
                }
            }
            17 -> {
                val cachedConfig = (eventTracker as RemoteInitConfigRepositoryImpl).cacheDataSource.getCachedConfig()
                // Nothing is fetched when there is no cached config or tracking is disabled. A
                // null or blank script URL also returns early.
                if (cachedConfig == null || !cachedConfig.playableTrackingEnabled) {
                    return
                }
                val fileUrl = cachedConfig.playableTrackingScriptUrl?.takeUnless { it.isBlank() } ?: return
                runCatching {
                    (trackEventInfoHolders as RemoteJsScriptRepositoryImpl).fetch(fileUrl)
                }.exceptionOrNull()?.let { error ->
                    val event: DiagnosticEventBuilder =
                        DiagnosticEventBuilder.AdRequest(DiagnosticEventType.PlayableTrackingScriptDownload)
                    event.tags["file_url"] = fileUrl
                    (a_4 as DiagnosticReporter).reportFailure(event, error.toAdException())
                }
            }
            else -> {
                val storage = a_4 as InstallReferrerStorageImpl
                val error = runCatching {
                    // The stored flag makes the flow run at most once. After a full pass it is
                    // true and later calls return at once, while a throw before apply leaves it
                    // false so a later call tries again.
                    if (storage.preferencesApi.sharedPreferences.getBoolean("is_install_referrer_sent", false)) {
                        return
                    }
                    val source = (eventTracker as InstallReferrerRepositoryImpl).getInstallReferrer().toAttributionSource()
                    // Only an Adn attribution source triggers the callback, but any source that is
                    // returned still marks the referrer as sent.
                    if (source is AttributionSource.Adn) {
                        (trackEventInfoHolders as RemoteDataRepositoryImpl).remoteDataSource
                            .triggerAdnInstallAttributionCallback(source.callbackUrl)
                    }
                    val editor = storage.preferencesApi.sharedPreferences.edit()
                    editor.putBoolean("is_install_referrer_sent", true)
                    editor.apply()
                }.exceptionOrNull()
                if (error != null && error.message == null) {
                    error.toString()
                }
            }
        }
    }

    /**
     * Queues [item] for the dispatcher's next batch: the items submitted before the batch goes out are sent
     * together, in the order submitted. A batch that fails to go out is dropped.
     */
    fun submit(item: Any?) {
        synchronized(pending) { pending.add(item) }
        scope!!.launch {
            val batch = synchronized(pending) { pending.toList().also { pending.clear() } }
            if (batch.isNotEmpty()) {
                runCatching { send!!(batch) }
            }
        }
    }

    /** Reports a crash whose stack trace contains SDK frames; other crashes are only logged. */
    fun a(crash: Throwable) {
        val visited = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var cause: Throwable? = crash
        var depth = 0
        // Walks at most 20 causes and stops on a repeat (causes are tracked by identity).
        while (cause != null && depth < 20 && visited.add(cause)) {
            for (element in cause.stackTrace) {
                if (!SdkPackageFilter.isSdkClass(element.className)) {
                    continue
                }
                MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                recorder?.recordCountEvent(CountEvent("crash_detected"))
                MolocoLogger.error("ErrorReportingApi", "SDK Crashed", crash)
                serviceProvider?.invoke()?.onCrash(crash)
                return
            }
            cause = cause.cause
            depth++
        }
        MolocoLogger.error("CrashHandlerService", "App Crashed")
    }
}

/** The batching dispatcher: [send] gets each batch of submitted items. */
@Suppress("UNCHECKED_CAST")
internal fun <T> l(scope: CoroutineScope, send: suspend (List<T>) -> Unit): l =
    l(scope, send as suspend (List<Any?>) -> Unit, Unit)
