/*
 * Routes many unrelated callbacks and helper calls through one class whose behaviour is picked by
 * classId and whose untyped target field holds the single collaborator each method casts back to
 * the type it needs. Constructors set both values, and a method whose cast does not match target
 * throws at that cast, so an instance only serves the methods meant for its classId. Ad callbacks
 * forward events to an AdView's external listener, a UnifiedAdCallbackImpl or its owner, an
 * InterstitialAdShowListener, a CountDownLatch or a NetworkAdapter's waiting callbacks. Other
 * methods read and insert crash reports through Room, build MRAID HTML, turn analytics events into
 * Crashlytics breadcrumbs, parse registration bundles, handle deferred deep link responses and
 * start measurement sessions. After construction, registerBreadcrumbHandler is the only method
 * that reassigns target.
 */
package io.bidmachine

import android.app.ActivityManager
import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.compose.ui.text.input.InputMethodManagerImpl
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.model.`WorkTagDao_Impl$1`
import androidx.work.impl.utils.`WorkProgressUpdater$1`
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.nearby.zza
import com.google.android.gms.internal.nearby.zzaj
import com.google.android.gms.internal.nearby.zzbe
import com.google.android.gms.internal.nearby.zzc
import com.google.android.gms.internal.nearby.zzdq
import com.google.android.gms.internal.nearby.zzgy
import com.google.android.gms.internal.nearby.zzig
import com.google.android.gms.internal.nearby.zzih
import com.google.android.gms.internal.nearby.zzn
import com.google.android.gms.internal.nearby.zznz
import com.google.android.gms.internal.nearby.zzos
import com.google.android.gms.internal.nearby.zzqq
import com.google.android.gms.internal.nearby.zzqs
import com.google.android.gms.internal.nearby.zzrk
import com.google.android.gms.measurement.AppMeasurementReceiver
import com.google.android.gms.measurement.internal.zzan
import com.google.android.gms.measurement.internal.zzio
import com.google.android.gms.measurement.internal.zzjw
import com.google.android.gms.measurement.internal.zzlw
import com.google.android.gms.measurement.internal.zzly
import com.google.android.gms.measurement.internal.zzop
import com.google.android.gms.measurement.internal.zzpv
import com.google.android.gms.nearby.exposurenotification.DailySummariesConfig
import com.google.android.gms.nearby.uwb.UwbAddress
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.connector.internal.zzd
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.`CrashlyticsCore$$ExternalSyntheticLambda1`
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext
import com.google.firebase.iid.Store
import com.google.firebase.sessions.SessionLifecycleServiceBinderImpl
import com.google.firebase.sessions.dagger.internal.Factory
import com.ironsource.`Od$$ExternalSyntheticApiModelOutline0`
import com.moloco.sdk.internal.PrivacySheetLauncher
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.internal.error.crash.data.local.CrashReportEntity
import com.moloco.sdk.internal.error.crash.data.local.CrashReportQueries
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import io.bidmachine.core.Utils
import io.bidmachine.iab.mraid.MraidOptions
import io.bidmachine.internal.UnifiedAdCallbackImpl
import io.bidmachine.rendering.ad.view.AdViewListener
import io.bidmachine.rendering.model.BrokenCreativeEvent
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.unified.UnifiedBannerAdCallback
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.viewabilityhandler.ViewabilityHandlerListener
import io.bidmachine.util.viewabilitytracker.model.ActionEvent
import io.bidmachine.utils.BMError
import java.io.IOException
import java.io.StringWriter
import java.util.EnumMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.execute
import kotlinx.coroutines.Dispatchers
import okio.Options
import org.json.JSONException
import org.json.JSONObject

public class AdViewDelegate : OnCompleteListener<Any?>, RemoteCall<Any, Any?>, zzly, AnalyticsEventReceiver,
    BreadcrumbSource, Continuation<Bundle, String>, Factory<SessionLifecycleServiceBinderImpl>, AdShowListener,
    ViewabilityHandlerListener, AdListener<ViewAd>, NetworkInitializationCallback,
    AdViewListener<io.bidmachine.rendering.ad.view.AdView> {

    // Selects which of the merged behaviours this instance performs
    val classId: Int
    /**
     * Untyped collaborator for the active behaviour; its runtime type must match the cast in
     * whichever methods are later called on this instance.
     */
    var target: Any? = null

    /**
     * Used for RemoteCall instances, where accept reads target as zzig, UwbAddress or
     * DailySummariesConfig depending on classId.
     */
    constructor(api: GoogleApi<*>, target: Any?, classId: Int) {
        this.classId = classId
        this.target = target
    }

    /**
     * General constructor for behaviours that take their collaborator as is; the caller must pass
     * the exact type the later-called methods cast target to.
     */
    constructor(target: Any?, classId: Int) {
        this.classId = classId
        this.target = target
    }

    /**
     * Builds a default target from classId alone: 14 leaves it null, 22 stores a regex, 23 stores
     * the IO dispatcher, and any other value starts an empty EnumMap keyed by zzjw for setSource
     * and toString.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            14 -> {
                // holds nothing
            }
            // Matches two or more dot-separated lowercase segments that each start with a letter;
            // for example "com.example" matches, while "example" and "Com.example" do not.
            22 -> target = Regex("^[a-z][a-z0-9]*(\\.[a-z][a-z0-9]*)+\$")
            23 -> target = Dispatchers.IO
            else -> target = EnumMap<zzjw, zzan>(zzjw::class.java)
        }
    }

    constructor(receiver: AppMeasurementReceiver) {
        classId = 6
        // A null receiver is rejected here with a NullPointerException rather than at its first
        // use.
        Preconditions.checkNotNull(receiver)
        target = receiver
    }

    constructor(dao: CrashReportStore.DaoImpl) {
        classId = 20
        target = dao
    }

    constructor(client: MeasurementBridge.Client, store: Store) {
        classId = 13
        target = store
        // The listener built from this instance is registered while the constructor is still
        // running; only the Store is kept in target.
        client.registerOnMeasurementEventListener(zzd(this, 1))
    }

    constructor(sequence: IdSequence) {
        classId = 19
        // target starts as an AtomicLong counter at 0.
        target = AtomicLong(0L)
    }

    constructor(scripts: MraidAssets.Loader, options: MraidOptions) {
        classId = 24
        // Keeps only the script loader, which buildMraidHtml reads back from target.
        target = scripts
    }

    constructor(callback: UnifiedBannerAdCallback) {
        classId = 27
        target = callback
    }

    constructor(sources: EnumMap<zzjw, zzan>) {
        classId = 5
        // Copies into a fresh EnumMap, so later setSource calls leave the caller's map untouched
        // and later changes to the caller's map do not reach this one.
        val copy = EnumMap<zzjw, zzan>(zzjw::class.java)
        target = copy
        copy.putAll(sources)
    }

    /**
     * Both scripts are loaded before any HTML work, so a failed load throws IOException and
     * nothing is built. Only an exact, case-sensitive <script src="mraid.js"></script> tag is
     * replaced. HTML without that tag still gets the viewport and style prefix but no inline MRAID
     * script.
     */
    @Throws(IOException::class)
    fun buildMraidHtml(html: String): String {
        val scripts = target as MraidAssets.Loader
        // Get the JS content
        val mraidJs = scripts.load("mraid.js")
        val preloadJs = scripts.load("mraid-bridge.js")

        // Inject the MRAID JavaScript directly into the HTML
        val modifiedHtml = ("\n        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n        <style> body { margin:0; padding:0; overflow:hidden; } </style>\n        " + html)
            .replace(
                "<script src=\"mraid.js\"></script>",
                "<script>$mraidJs</script>",
                false
            )
            .trimIndent()

        // Encode the HTML content to Base64
        val base64EncodedHtml = Base64.encodeToString(modifiedHtml.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)

        // Construct the full HTML with JS injected and iframe
        return """
            <script>$preloadJs</script>
            <iframe id="adFrame"
                style="width:100vw; height:100vh; border:none;"
                src="data:text/html;base64,$base64EncodedHtml"
                sandbox="allow-scripts allow-same-origin"
            >
            </iframe>
        """.trimIndent()
    }

    /**
     * The classId picks which remote request is made, and the TaskCompletionSource is what
     * completes the caller's Task.
     */
    @Throws(RemoteException::class)
    override fun accept(client: Any, source: TaskCompletionSource<Any?>) {
        when (classId) {
            2 -> {
                (target as zzig).zza(client as zzgy)
                // Completes the task with null once zza returns; if zza throws a RemoteException,
                // the exception propagates and source stays unset.
                source.setResult(null)
            }
            3 -> {
                // Builds a request carrying the target UwbAddress bytes and a zzrk wrapper around
                // source, writes it into a parcel taken from the service and sends it. source is
                // only handed on here, never completed in this branch.
                val service: zza = (client as zzqs).service as zzos
                val request = zznz()
                val addressParams = zzqq()
                addressParams.zza = (target as UwbAddress).address
                request.zzb = addressParams
                request.zza = zzrk(source)
                val parcel = service.zza()
                zzc.zze(parcel, request)
                service.zzv(1008, parcel)
            }
            else -> {
                // Every other classId sends a request pairing a zzaj built from source with the
                // target DailySummariesConfig; as in branch 3, source is not completed in this
                // method.
                val listener = zzaj(source)
                val service: zza = (client as zzn).service as zzdq
                val request = zzbe()
                request.zza = listener
                request.zzb = target as DailySummariesConfig
                val parcel = service.zza()
                zzc.zze(parcel, request)
                service.zzv(16, parcel)
            }
        }
    }

    /**
     * Runs the query through execute with a fresh CancellationSignal and maps the entity to a
     * CrashReport, returning null when no row has that id.
     */
    suspend fun getById(id: Long): CrashReport? {
        val dao = target as CrashReportStore.DaoImpl
        // The 1 is the number of bound arguments, matching the single ? that bindLong fills at
        // position 1.
        val query = RoomSQLiteQuery.acquire(1, "SELECT * FROM crash_reports WHERE id = ?")
        query.bindLong(1, id)
        val signal = CancellationSignal()
        val callable = CrashReportQueries.QueryCallable(dao, query, 0)
        val entity = execute(dao.db as CrashReportDb_Impl, signal, callable) as CrashReportEntity?
        return if (entity != null) {
            CrashReport(
                entity.id,
                entity.eventId,
                entity.errorType,
                entity.message,
                entity.stackTrace,
                entity.attemptCount,
                entity.lastAttemptAtMs,
                entity.timestampMs
            )
        } else {
            null
        }
    }

    suspend fun getAll(): List<CrashReport> {
        val dao = target as CrashReportStore.DaoImpl
        // Rows come back in ascending created_at_ms order, oldest first, with no bound arguments;
        // an empty table gives an empty list.
        val query = RoomSQLiteQuery.acquire(0, "SELECT * FROM crash_reports ORDER BY created_at_ms ASC")
        val signal = CancellationSignal()
        val callable = CrashReportQueries.QueryCallable(dao, query, 1)
        @Suppress("UNCHECKED_CAST")
        val entities = execute(dao.db as CrashReportDb_Impl, signal, callable) as Iterable<CrashReportEntity>
        return entities.map { entity ->
            CrashReport(
                entity.id,
                entity.eventId,
                entity.errorType,
                entity.message,
                entity.stackTrace,
                entity.attemptCount,
                entity.lastAttemptAtMs,
                entity.timestampMs
            )
        }
    }

    /**
     * Inserts one crash report synchronously inside a Room transaction and returns the new row id,
     * or null when the insert reports failure.
     */
    fun insert(
        eventId: String,
        errorType: String?,
        message: String?,
        stackTrace: String?,
        createdAtMs: Long,
        timestampMs: Long
    ): Long? {
        // 0L is passed for the row id, whose real value comes back from executeInsert; fixed zeros
        // fill the two fields between createdAtMs and timestampMs.
        val entity = CrashReportEntity(0L, eventId, errorType, message, stackTrace, createdAtMs, 0, 0L, timestampMs)
        val dao = target as CrashReportStore.DaoImpl
        val db: RoomDatabase = dao.db as CrashReportDb_Impl
        // Makes Room reject this blocking call when it is made inside a suspending transaction, so
        // the plain begin and end pair below cannot mix with a coroutine transaction.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        val rowId: Long
        try {
            val adapter = dao.insertAdapter as `WorkTagDao_Impl$1`
            val statement = adapter.acquire()
            try {
                adapter.bind(statement, entity)
                rowId = statement.executeInsert()
            } finally {
                // Releasing in finally returns the statement to the adapter even when bind or
                // executeInsert throws.
                adapter.release(statement)
            }
            // Reached only when the insert did not throw; otherwise endTransaction runs without it
            // and the insert is rolled back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // SQLite's executeInsert returns -1 when no row was inserted, and that case becomes null.
        return if (rowId == -1L) null else rowId
    }

    /**
     * Encodes value with the object, value and fallback encoders held in the
     * JsonDataEncoderBuilder target, honouring its ignoreNullValues setting.
     */
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val builder = target as JsonDataEncoderBuilder
            val context = JsonValueObjectEncoderContext(
                writer,
                builder.objectEncoders,
                builder.valueEncoders,
                builder.fallbackEncoder,
                builder.ignoreNullValues
            )
            context.add(value)
            // maybeUnNest and the flush run before the writer is read, so JSON still buffered in
            // jsonWriter reaches the StringWriter.
            context.maybeUnNest()
            context.jsonWriter.flush()
        } catch (e: IOException) {
            // whatever was written so far is returned
        }
        return writer.toString()
    }

    /**
     * Every call builds a new SessionLifecycleServiceBinderImpl from the Context held in the
     * target's imm$delegate field; nothing is cached.
     */
    override fun get(): SessionLifecycleServiceBinderImpl {
        val context = (target as InputMethodManagerImpl).`imm$delegate` as Context
        return SessionLifecycleServiceBinderImpl(context)
    }

    /**
     * Appeared, disappeared, finished and shown events from the rendering AdView are ignored.
     */
    override fun onAdAppeared(adView: io.bidmachine.rendering.ad.view.AdView) {
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        // Interstitial events go to a nullable InterstitialAdShowListener target; when target is
        // null the event is dropped.
        val listener = target as InterstitialAdShowListener?
        listener?.onAdClicked(molocoAd)
    }

    override fun onAdDisappeared(adView: io.bidmachine.rendering.ad.view.AdView) {
    }

    /**
     * ViewAd callbacks notify the AdView target's externalListener only when one is set, and pass
     * that AdView, not the ViewAd.
     */
    override fun onAdExpired(ad: ViewAd) {
        val adView = target as AdView
        if (adView.externalListener != null) {
            adView.externalListener.onAdExpired(adView)
        }
    }

    override fun onAdFailToLoad(adView: io.bidmachine.rendering.ad.view.AdView, error: io.bidmachine.util.Error) {
        // NoFill is passed to toBMError here, while show failures pass InternalUnknownError.
        val bmError = Options.Companion.toBMError(error, BMError.NoFill)
        (target as UnifiedAdCallbackImpl).onAdLoadFailed(bmError)
    }

    override fun onAdFailToShow(adView: io.bidmachine.rendering.ad.view.AdView, error: io.bidmachine.util.Error) {
        // Show failures go to the callback's owner as an AdProcessCallback, unlike load failures,
        // which go to the callback itself.
        val bmError = Options.Companion.toBMError(error, BMError.InternalUnknownError)
        ((target as UnifiedAdCallbackImpl).owner as AdProcessCallback).processShowFail(bmError)
    }

    override fun onAdFinished(adView: io.bidmachine.rendering.ad.view.AdView) {
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        val listener = target as InterstitialAdShowListener?
        listener?.onAdHidden(molocoAd)
    }

    override fun onAdImpression(ad: ViewAd) {
        val adView = target as AdView
        if (adView.externalListener != null) {
            adView.externalListener.onAdImpression(adView)
        }
    }

    override fun onAdLoadFailed(ad: ViewAd, error: BMError) {
        val adView = target as AdView
        if (adView.externalListener != null) {
            adView.externalListener.onAdLoadFailed(adView, error)
        }
    }

    override fun onAdLoaded(ad: ViewAd) {
        val adView = target as AdView
        if (adView.externalListener != null) {
            adView.externalListener.onAdLoaded(adView)
        }
        // performShow runs after the listener, so a listener sees onAdLoaded before the show
        // starts, and it runs even when no listener is set.
        adView.performShow()
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        val listener = target as InterstitialAdShowListener?
        listener?.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        val listener = target as InterstitialAdShowListener?
        listener?.onAdShowSuccess(molocoAd)
    }

    override fun onAdShown(adView: io.bidmachine.rendering.ad.view.AdView) {
    }

    override fun onBrokenCreativeEvent(adView: io.bidmachine.rendering.ad.view.AdView, event: BrokenCreativeEvent) {
        // The broken-creative event is converted to parameters and handed to the callback's owner,
        // not to the callback.
        val params = Options.Companion.toEventParams(event)
        ((target as UnifiedAdCallbackImpl).owner as AdProcessCallback).onBrokenCreativeEvent(params)
    }

    /**
     * The task's outcome is not checked: on success or failure the client passes itself and
     * "connection" to zzf and then disconnects.
     */
    override fun onComplete(task: Task<Any?>) {
        val client = target as zzih
        client.zze.zzf(client, "connection")
        client.disconnectService()
    }

    /**
     * A null target drops the event. For example, a bundle holding currency "USD" with name "buy"
     * is logged as $A$:{"name":"buy","parameters":{"currency":"USD"}}.
     */
    override fun onEvent(bundle: Bundle, name: String) {
        val handler = target as `CrashlyticsCore$$ExternalSyntheticLambda1`?
        if (handler != null) {
            try {
                val breadcrumb = "\$A\$:" + serializeEvent(bundle, name)
                handler.`f$0`.log(breadcrumb)
            } catch (e: JSONException) {
                // A JSONException skips only this event, and the warning is logged without the
                // exception.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Both flags end false, every callback waiting in the set gets the failure message, and the
     * set is emptied only after the loop, so each waiting callback is told once.
     */
    override fun onFail(message: String) {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(false)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onFail(adapter, message)
        }
        adapter.initializeCallbackSet.clear()
    }

    override fun onOpenPrivacySheet(adView: io.bidmachine.rendering.ad.view.AdView, params: PrivacySheetParams) {
        // The sheet is shown from the context that findDialogContext picks for the view.
        val context = Utils.findDialogContext(adView.context, adView)
        PrivacySheetLauncher.show(context, params)
    }

    /**
     * Same sequence as onFail, except that isInitialized ends true and callbacks get onSuccess.
     */
    override fun onSuccess() {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(true)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onSuccess(adapter)
        }
        adapter.initializeCallbackSet.clear()
    }

    override fun onViewabilityChanged(isViewable: Boolean) {
        (target as AdObjectImpl).unifiedAd.onViewabilityChanged(isViewable)
    }

    /**
     * Tracker errors reach the ad process callback as a BMError with code 108 and the error's
     * message; plain events pass null instead.
     */
    override fun onViewabilityError(event: ActionEvent, error: io.bidmachine.util.Error) {
        (target as AdObjectImpl).adProcessCallback
            .onVisibilityTrackerViewabilityEvent(event, BMError(108, error.message))
    }

    override fun onViewabilityEvent(event: ActionEvent) {
        (target as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(event, null)
    }

    /**
     * Tracking completion needs no action here.
     */
    override fun onViewabilityTracked() {
    }

    /**
     * After this assignment onEvent starts logging breadcrumbs; the debug line is written only
     * when the tag is loggable at level 3, which is Log.DEBUG.
     */
    override fun registerBreadcrumbHandler(handler: `CrashlyticsCore$$ExternalSyntheticLambda1`) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * registration_id is returned first, then unregistered. Otherwise an "RST" error becomes
     * INSTANCE_ID_RESET, any other error string becomes the IOException message (error "X" gives
     * IOException("X")), and a bundle with none of these keys gives SERVICE_NOT_AVAILABLE.
     */
    @Throws(IOException::class)
    override fun then(task: Task<Bundle>): String {
        // getResult rethrows a task failure of type IOException, and a null bundle is reported as
        // SERVICE_NOT_AVAILABLE.
        val result = task.getResult(IOException::class.java) ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var registrationId = result.getString("registration_id")
        if (registrationId == null) {
            registrationId = result.getString("unregistered")
            if (registrationId == null) {
                val error = result.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                val response = result.toString()
                // The new Throwable only supplies a stack trace for the log of the unexpected
                // bundle.
                Log.w("FirebaseInstanceId", "Unexpected response: $response", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return registrationId
    }

    /**
     * For classId 5, writes "1" and then one zzl value per zzjw constant in declaration order,
     * using zzan.UNSET's value for missing entries; with two constants and an empty map, the
     * result is "1" followed by UNSET's zzl twice.
     */
    override fun toString(): String {
        when (classId) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = target as EnumMap<zzjw, zzan>
                val builder = StringBuilder("1")
                for (type in zzjw.values()) {
                    var source = sources[type]
                    if (source == null) {
                        source = zzan.UNSET
                    }
                    builder.append(source.zzl)
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    fun checkForegroundSession() {
        val service = target as zzop
        service.zzg()
        val app = service.a_4 as zzio
        val settings = app.zzj
        zzio.zzR(settings)
        val clock = app.zzp
        // Only when zzp accepts the current time does it set zzg to true and then check the
        // process state.
        if (settings.zzp(clock.currentTimeMillis())) {
            val currentSettings = app.zzj
            zzio.zzR(currentSettings)
            currentSettings.zzg.zza(true)
            // getMyMemoryState fills a fresh RunningAppProcessInfo for this process; 100 is
            // Android's IMPORTANCE_FOREGROUND, and only then does a session start.
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                val log = app.zzk
                zzio.zzT(log)
                log.zzl.zza("Detected application was in foreground")
                startSession(clock.currentTimeMillis())
            }
        }
    }

    fun onForeground(timestamp: Long, flag: Boolean) {
        val service = target as zzop
        service.zzg()
        service.`zzq$1$1`()
        val app = service.a_4 as zzio
        val settings = app.zzj
        zzio.zzR(settings)
        // When zzp accepts timestamp, zzg.zza(true) and app.zzh().zzq$1 run first. The timestamp
        // is then recorded through zzk.zzb on every call, and startSession runs only if zzg.zzb()
        // returns true.
        val isNewSession = settings.zzp(timestamp)
        val currentSettings = app.zzj
        if (isNewSession) {
            zzio.zzR(currentSettings)
            currentSettings.zzg.zza(true)
            app.zzh().`zzq$1`()
        }
        zzio.zzR(currentSettings)
        currentSettings.zzk.zzb(timestamp)
        if (currentSettings.zzg.zzb()) {
            startSession(timestamp)
        }
    }

    fun startSession(timestamp: Long) {
        val service = target as zzop
        service.zzg()
        val app = service.a_4 as zzio
        // Does nothing unless app.zzJ() returns true.
        if (app.zzJ()) {
            val settings = app.zzj
            zzio.zzR(settings)
            settings.zzk.zzb(timestamp)
            val elapsedRealtime = app.zzp.elapsedRealtime()
            val log = app.zzk
            zzio.zzT(log)
            log.zzl.zzb(elapsedRealtime, "Session started, time")
            // The session id is the timestamp in whole seconds with the fraction dropped; 5250 ms
            // gives 5.
            val sessionId = timestamp / 1000L
            val logger = app.zzr
            zzio.zzS(logger)
            logger.zzan(timestamp, sessionId, "auto", "_sid")
            zzio.zzR(settings)
            settings.zzl.zzb(sessionId)
            // Clears the zzg flag that the foreground paths set before calling here.
            settings.zzg.zza(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            zzio.zzS(logger)
            logger.zzS(timestamp, bundle, "auto", "_s")
            val referrer = settings.zzq.zza()
            // The _ssr event is logged only when a stored referrer is non-empty, carried under
            // _ffr.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                zzio.zzS(logger)
                logger.zzS(timestamp, referrerBundle, "auto", "_ssr")
            }
        }
    }

    fun setSource(type: zzjw, source: zzan) {
        // Overwrites any earlier source for the type, and toString then reports the latest one.
        @Suppress("UNCHECKED_CAST")
        (this@AdViewDelegate.target as EnumMap<zzjw, zzan>).put(type, source)
    }

    override fun onAdClicked(ad: ViewAd) {
        val adView = target as AdView
        if (adView.externalListener != null) {
            adView.externalListener.onAdClicked(adView)
        }
    }

    override fun onAdShowFailed(ad: ViewAd, error: BMError) {
        val adView = target as AdView
        if (adView.externalListener != null) {
            adView.externalListener.onAdShowFailed(adView, error)
        }
    }

    override fun onViewabilityEvent(
        adView: io.bidmachine.rendering.ad.view.AdView,
        actionEvent: ActionEvent,
        error: io.bidmachine.util.Error?
    ) {
        // A null error yields a null BMError rather than a code-108 one.
        val bmError = if (error != null) BMError(108, error.message) else null
        val callback = target as UnifiedAdCallbackImpl
        (callback.owner as AdProcessCallback).onNetworkViewabilityEvent(actionEvent, bmError)
    }

    /**
     * Expiry from the rendering view goes to the callback itself, not its owner.
     */
    override fun onAdExpired(adView: io.bidmachine.rendering.ad.view.AdView) {
        (target as UnifiedAdCallbackImpl).onAdExpired()
    }

    /**
     * Success and failure both only count the latch down, so a thread waiting on it is released by
     * either outcome without learning which one occurred.
     */
    fun onAdLoadFailed() {
        (target as CountDownLatch).countDown()
    }

    override fun onAdClicked(
        adView: io.bidmachine.rendering.ad.view.AdView,
        component: SystemComponent,
        data: ClickData
    ) {
        ((target as UnifiedAdCallbackImpl).owner as AdProcessCallback).processClicked(component, data)
    }

    /**
     * Banner loads are forwarded unchanged to the BannerCallback target.
     */
    override fun onAdLoaded(adView: io.bidmachine.rendering.ad.view.AdView) {
        (target as ViewAdObject.BannerCallback).onAdLoaded(adView)
    }

    fun onAdLoaded() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Only status 200, 204 or 304 with no exception counts as success, and zzo is set true before
     * the body is checked, even if the body then proves empty or invalid.
     */
    override fun zza(status: Int, error: IOException?, body: ByteArray?) {
        val app = target as zzio
        if ((status == 200 || status == 204 || status == 304) && error == null) {
            val settings = app.zzj
            zzio.zzR(settings)
            settings.zzo.zza(true)
            val log = app.zzk
            if (body == null || body.isEmpty()) {
                zzio.zzT(log)
                log.zzk.zza("Deferred Deep Link response empty.")
                return
            }
            // String(body) decodes with the platform default charset, which is UTF-8 on Android.
            val response = String(body)
            try {
                val json = JSONObject(response)
                // With a "" default, a missing deeplink key is treated the same as an empty one.
                val deepLink = json.optString("deeplink", "")
                if (TextUtils.isEmpty(deepLink)) {
                    zzio.zzT(log)
                    log.zzk.zza("Deferred Deep Link is empty.")
                    return
                }
                val gclid = json.optString("gclid", "")
                val gbraid = json.optString("gbraid", "")
                val gadSource = json.optString("gad_source", "")
                // A missing timestamp becomes 0.0.
                val timestamp = json.optDouble("timestamp", 0.0)
                val bundle = Bundle()
                val callbackImpl = app.zzn
                zzio.zzR(callbackImpl)
                val owner = callbackImpl.owner as zzio
                if (!TextUtils.isEmpty(deepLink)) {
                    val context = owner.zzc
                    // The link is accepted only if some installed activity can handle a VIEW
                    // intent for it; otherwise control falls through to the validation-failed log.
                    val activities = context.packageManager
                        .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                    if (activities != null && !activities.isEmpty()) {
                        // gbraid and gad_source are added only when non-empty, while gclid is
                        // always put, possibly as an empty string.
                        if (!TextUtils.isEmpty(gbraid)) {
                            bundle.putString("gbraid", gbraid)
                        }
                        if (!TextUtils.isEmpty(gadSource)) {
                            bundle.putString("gad_source", gadSource)
                        }
                        bundle.putString("gclid", gclid)
                        bundle.putString("_cis", "ddp")
                        // The _cmp event is logged before the link is saved, so it is sent even if
                        // the preference write fails.
                        app.zzr.zzR("auto", bundle, "_cmp")
                        if (TextUtils.isEmpty(deepLink)) {
                            return
                        }
                        try {
                            val editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit()
                            editor.putString("deeplink", deepLink)
                            // The double is stored as its raw bits in a long preference, so a
                            // reader must turn it back with Double.longBitsToDouble; 1.5 is not
                            // stored as 1.
                            editor.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                            // commit writes synchronously, and a false return skips the broadcast.
                            if (!editor.commit()) {
                                return
                            }
                        } catch (e: RuntimeException) {
                            val ownerLog = owner.zzk
                            zzio.zzT(ownerLog)
                            ownerLog.zzd.zzb(e, "Failed to persist Deferred Deep Link. exception")
                            return
                        }
                        val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                        val broadcastContext = owner.zzc
                        // Below API 34 a plain broadcast is sent; from API 34 the intent goes out
                        // through the m helper with a bundle built from
                        // BroadcastOptions.makeBasic().
                        if (Build.VERSION.SDK_INT < 34) {
                            broadcastContext.sendBroadcast(intent)
                            return
                        }
                        `Od$$ExternalSyntheticApiModelOutline0`.m(
                            broadcastContext,
                            intent,
                            `Od$$ExternalSyntheticApiModelOutline0`.m(BroadcastOptions.makeBasic()).toBundle()
                        )
                        return
                    }
                }
                zzio.zzT(log)
                log.zzg.zzd("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink)
            } catch (e: JSONException) {
                zzio.zzT(log)
                log.zzd.zzb(e, "Failed to parse the Deferred Deep Link response. exception")
            }
            return
        }
        // Any other status or a non-null exception is logged with both values, and nothing is
        // stored.
        val log = app.zzk
        zzio.zzT(log)
        log.zzg.zzc(status, error, "Network Request for Deferred Deep Link failed. response, exception")
    }

    /**
     * -30 maps to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION; any other
     * value, for example 10, stores UNSET.
     */
    fun setSourceFromPriority(type: zzjw, priority: Int) {
        val source: zzan
        if (priority == -30) {
            source = zzan.TCF
        }
        else if (priority == -20) {
            source = zzan.API
        }
        else if (priority == -10) {
            source = zzan.MANIFEST
        }
        else if (priority == 0) {
            source = zzan.API
        }
        else if (priority != 30) {
            source = zzan.UNSET
        }
        else {
            source = zzan.INITIALIZATION
        }
        @Suppress("UNCHECKED_CAST")
        (this@AdViewDelegate.target as EnumMap<zzjw, zzan>).put(type, source)
    }

    fun logEvent(appId: String?, params: Bundle, name: String?) {
        when (classId) {
            // classId 8 accepts only an empty appId and logs params as an _err event through zzP
            // at the current time; a non-empty appId throws.
            8 -> {
                val empty = TextUtils.isEmpty(appId)
                val logger = target as zzlw
                if (!empty) {
                    throw IllegalStateException("Unexpected call on client side")
                }
                logger.zzP("auto", "_err", params, true, true, (logger.a_4 as zzio).zzp.currentTimeMillis())
            }
            else -> {
                // Other classIds need a non-empty appId and queue a task built from this, appId,
                // name and params; with an empty appId they only log name, and only when zzn is
                // non-null.
                val empty = TextUtils.isEmpty(appId)
                val service = target as zzpv
                if (empty) {
                    val app = service.zzn
                    if (app != null) {
                        val log = app.zzk
                        zzio.zzT(log)
                        log.zzd.zzb(name, "AppId not known when logging event")
                    }
                } else {
                    service.zzaX().zzq(`WorkProgressUpdater$1`(this, appId, name, params, 12))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(bundle: Bundle, name: String?): String {
            val event = JSONObject()
            val parameters = JSONObject()
            val iterator = bundle.keySet().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                parameters.put(next, bundle.get(next))
            }

            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
