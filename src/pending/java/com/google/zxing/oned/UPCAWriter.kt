/*
 * Adapts one delegate object to many unrelated interfaces: the constructor stores the delegate in
 * subWriter together with a numeric id, and each method either branches on that id or casts
 * subWriter to the one type it needs. The larger paths are crash-report assembly, in which
 * a(throwable, …) calls a(stack frames) and both read size limits from the delegate lambda; an
 * MRAID size script sent through b(str); Play services calls in accept and zza(googleApi);
 * bridging a Task to a coroutine; and an id-2 scope stack read by zzb, zze and zzh. State is
 * limited to the two final fields.
 */
package com.google.zxing.oned

import android.app.Service
import android.graphics.Rect
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.platform.coreshims.AutofillIdCompat
import androidx.work.impl.`WorkerWrapper$Builder`
import com.bytedance.kgy.kgy.`fi$1`
import com.google.android.datatransport.TransportFactory
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.games.Player
import com.google.android.gms.games.internal.zzah
import com.google.android.gms.games.internal.zzam
import com.google.android.gms.games.playergameevent.PlayerGameEvent
import com.google.android.gms.games.snapshot.Snapshot
import com.google.android.gms.games.snapshot.SnapshotMetadata
import com.google.android.gms.internal.games_v2.zzap
import com.google.android.gms.internal.games_v2.zzc
import com.google.android.gms.internal.gtm.zzbb
import com.google.android.gms.internal.gtm.zzbw
import com.google.android.gms.internal.measurement.zzdr
import com.google.android.gms.internal.measurement.zzew
import com.google.android.gms.internal.measurement.zzff
import com.google.android.gms.internal.nearby.zzao
import com.google.android.gms.internal.nearby.zzax
import com.google.android.gms.internal.nearby.zzdq
import com.google.android.gms.internal.nearby.zzer
import com.google.android.gms.internal.nearby.zzgy
import com.google.android.gms.internal.nearby.zzid
import com.google.android.gms.internal.nearby.zzif
import com.google.android.gms.internal.nearby.zzih
import com.google.android.gms.internal.nearby.zzn
import com.google.android.gms.internal.nearby.zzos
import com.google.android.gms.internal.nearby.zzqe
import com.google.android.gms.internal.nearby.zzqq
import com.google.android.gms.internal.nearby.zzqs
import com.google.android.gms.internal.nearby.zzrk
import com.google.android.gms.measurement.internal.zzhc
import com.google.android.gms.measurement.internal.zzhg
import com.google.android.gms.measurement.internal.zzio
import com.google.android.gms.measurement.internal.zzju
import com.google.android.gms.measurement.internal.zzjx
import com.google.android.gms.measurement.internal.zzpv
import com.google.android.gms.nearby.exposurenotification.DiagnosisKeysDataMapping
import com.google.android.gms.nearby.uwb.UwbAddress
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.Maps
import com.google.common.collect.`MultimapBuilder$3`
import com.google.common.collect.`MultimapBuilder$ArrayListSupplier`
import com.google.common.collect.`Multimaps$CustomListMultimap`
import com.google.common.collect.NaturalOrdering
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl
import com.google.firebase.analytics.connector.internal.zzd
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.firebase.iid.Store
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.dagger.internal.Factory
import com.google.zxing.Writer
import com.google.zxing.common.BitMatrix
import com.ironsource.`G9$$ExternalSyntheticOutline0`
import com.moloco.sdk.internal.error.crash.model.a
import com.moloco.sdk.internal.error.crash.model.b
import com.moloco.sdk.internal.error.crash.model.c
import com.moloco.sdk.internal.error.crash.model.d
import com.moloco.sdk.internal.error.crash.model.f
import com.moloco.sdk.internal.error.crash.model.g
import com.moloco.sdk.internal.error.crash.model.h
import com.moloco.sdk.internal.error.crash.model.i
import com.moloco.sdk.internal.error.crash.model.j
import com.moloco.sdk.internal.error.crash.model.l
import com.moloco.sdk.internal.error.crash.model.m
import com.moloco.sdk.internal.error.crash.model.o
import com.moloco.sdk.internal.error.crash.model.p_2
import com.moloco.sdk.internal.error.crash.model.q
import com.moloco.sdk.internal.error.crash.model.r
import com.moloco.sdk.internal.error.crash.model.s
import com.moloco.sdk.internal.error.crash.model.u
import com.moloco.sdk.internal.error.crash.model.v
import com.moloco.sdk.internal.error.crash.n
import com.moloco.sdk.publisher.`Moloco$$ExternalSyntheticLambda0`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.`e$a`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k
import io.bidmachine.internal.`P$c`
import io.bidmachine.`k$c`
import io.ktor.http.URLBuilderKt
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.IdentityHashMap
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

// Holds a single delegate object; `$r8$classId` selects which of the implemented behaviours applies.
class UPCAWriter :
    zzap,
    RemoteCall<Api.AnyClient, Any?>,
    zzbw,
    OnSuccessListener<Any?>,
    zzhg,
    AnalyticsEventLogger,
    SuccessContinuation<Any?, Any?>,
    Factory<Any>,
    Writer,
    k,
    OnCompleteListener<Any?> {
    /**
     * Selects the branch in accept, b and zza(googleApi). Methods without a branch cast subWriter
     * directly, so calling one on an instance built with a mismatched id fails with
     * ClassCastException.
     */
    @JvmField
    val `$r8$classId`: Int

    /**
     * The runtime type depends on the constructor and id. Id 2 gives an ArrayDeque used as a scope
     * stack, while the plain Int constructor with any other id gives an EAN8Writer that encode
     * relies on.
     */
    @JvmField
    val subWriter: Any?

    constructor(classId: Int) {
        `$r8$classId` = classId
        // Id 2 gets an ArrayDeque with initial capacity 16. Every other id, including 24 or 27,
        // gets an EAN8Writer(1), even though those ids are also produced by other constructors.
        when (classId) {
            2 -> this.subWriter = ArrayDeque<Any?>(16)
            else -> this.subWriter = EAN8Writer(1)
        }
    }

    constructor(`object`: Service) {
        `$r8$classId` = 16
        // checkNotNull throws on a null service, so an id-16 instance always has a non-null
        // delegate.
        this.subWriter = Preconditions.checkNotNull(`object`)
    }

    /**
     * The api argument is not stored; only value and classId are kept.
     */
    constructor(api: GoogleApi<*>, value: Any?, classId: Int) {
        `$r8$classId` = classId
        this.subWriter = value
    }

    constructor(tunables: `Moloco$$ExternalSyntheticLambda0`) {
        `$r8$classId` = 24
        this.subWriter = tunables
    }

    constructor(externalLinkHandler: `k$c`) {
        `$r8$classId` = 27
        this.subWriter = externalLinkHandler
    }

    constructor(value: Any?, classId: Int) {
        `$r8$classId` = classId
        this.subWriter = value
    }

    private fun `b$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$ui$inlineInstall$f`(str: String) {}

    /**
     * Builds one crash report from an uncaught throwable and its thread. Exceptions come from the
     * cause chain, stack frames come through a(stackTrace), and device, app and OS fields are
     * copied from info. The elapsed time of this work is recorded in the extras.
     */
    fun a(throwable: Throwable, thread: Thread, info: c, timestampMillis: Long): d {
        val nanoTime: Long = System.nanoTime()
        val causes: ArrayList<Throwable> = ArrayList<Throwable>()
        // An identity set is used so that a cause cycle (A caused by B caused by A) stops the walk
        // instead of looping forever. Two distinct but equal throwables still both count.
        val seen: MutableSet<Throwable> = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        // Limits are fetched by invoking the delegate each time. Field g caps how many causes are
        // kept, and a(stackTrace) separately reads f for frames.
        val limits: n = (this.subWriter as `Moloco$$ExternalSyntheticLambda0`).invoke() as n
        var cause: Throwable? = throwable
        // Walk the cause chain, stopping at the depth limit or when a cause repeats
        while (cause != null && causes.size < limits.g && seen.add(cause)) {
            causes.add(cause)
            cause = cause.cause
        }
        // After reversal the root cause comes first and the thrown exception last. For example,
        // the chain X→Y→Z becomes [Z, Y, X].
        val reversed: List<Throwable> = causes.asReversed()
        val exceptions: List<o> = reversed.mapIndexed { index, current ->
            var simpleName: String = current.javaClass.simpleName
            // Anonymous classes have an empty simpleName, so the fully qualified name is used
            // instead.
            if (simpleName.isEmpty()) {
                simpleName = current.javaClass.name
            }
            // Takes the text before the last dot; a class in the default package yields "", which
            // is then reported as null.
            val packageName: String = current.javaClass.name.substringBeforeLast('.', "")
            o(
                simpleName,
                if (packageName.isEmpty()) null else packageName,
                current.message,
                thread.id,
                if (index == reversed.lastIndex) p_2("UncaughtExceptionHandler") else null,
                r(a(current.stackTrace))
            )
        }
        // Converts nanoseconds to milliseconds. For example, 1,500,000 ns gives 1.5, which the
        // extras format as "1.50 milliseconds".
        val processingMillis: Double = (System.nanoTime() - nanoTime) / 1E06
        // A UUID string has 36 characters with 4 hyphens, so the id is 32 hex characters.
        val reportId: String = UUID.randomUUID().toString().replace("-", "")
        // Integer division truncates, so 12,345 ms becomes 12 seconds.
        val timestampSeconds: Long = timestampMillis / 1000
        val meta = m()
        val exceptionList = i(exceptions)
        // Lists only the crashing thread, marked true and carrying the stack of the outer
        // throwable, not of its causes.
        val threads = u(listOf(s(thread.id, true, thread.name, r(a(throwable.stackTrace)))))
        var details: g? = null
        val message = info.b
        // The details block is present only when the message is non-null and contains a
        // non-whitespace character.
        if (message != null && !message.isBlank()) {
            details = g(listOf(f(message)))
        }
        val app = a(info.c, info.d, info.e, info.f, info.g)
        val device = h(info.h, info.i, info.j, info.k, info.m, info.l, info.n)
        val os = j(info.o, info.p, info.q)
        val extraInfo = l(info.r)
        val trace = v(
            UUID.randomUUID().toString().replace("-", ""),
            UUID.randomUUID().toString().replace("-", "").take(16)
        )
        val contexts = b(app, device, os, extraInfo, trace)
        val tags = linkedMapOf(
            "platform" to "android",
            "OS" to "Android " + info.o,
            "App" to info.d,
            "AppVersion" to info.e,
            "BundleID" to info.c,
            "appVersionMismatch" to "false"
        )
        val extras = buildMap {
            val idfa = info.s
            // The idfa and idfv keys are left out entirely when null; the remaining four keys are
            // always written.
            if (idfa != null) {
                put("idfa", idfa)
            }
            val idfv = info.t
            if (idfv != null) {
                put("idfv", idfv)
            }
            put("regionFormat", info.u)
            put("lowPowerModeEnabled", info.v)
            put("pid", info.w)
            put("processingTime", String.format(Locale.US, "%.2f milliseconds", processingMillis))
        }
        return d(reportId, timestampSeconds, meta, exceptionList, threads, details, contexts, tags, extras)
    }

    /**
     * Converts at most limits.f frames into report frames. Index 0 of a stack trace is the most
     * recent call, so the frames kept are the most recent ones, and they are emitted
     * deepest-first. For example, 10 frames with a limit of 4 produce frames 3, 2, 1, 0 in that
     * order.
     */
    fun a(stackTraceElementArr: Array<StackTraceElement>): ArrayList<q> {
        val min: Int = Math.min(
            stackTraceElementArr.size,
            ((this.subWriter as `Moloco$$ExternalSyntheticLambda0`).invoke() as n).f
        )
        val arrayList: ArrayList<q> = ArrayList<q>(min)
        var index: Int = min - 1
        while (index >= 0) {
            val stackTraceElement: StackTraceElement = stackTraceElementArr[index]
            val lineNumber: Int = stackTraceElement.lineNumber
            // Negative line numbers, which mark unknown or native positions, become null rather
            // than being reported.
            val line: Int? = if (lineNumber >= 0) lineNumber else null
            val isNativeMethod: Boolean = stackTraceElement.isNativeMethod
            // The native flag is either true or null, never false, so non-native frames omit it.
            val nativeFlag: Boolean? = if (isNativeMethod) true else null
            arrayList.add(
                q(
                    stackTraceElement.methodName,
                    stackTraceElement.className,
                    stackTraceElement.fileName,
                    line,
                    nativeFlag,
                    com.moloco.sdk.internal.error.crash.p_2.b(stackTraceElement.className)
                )
            )
            index--
        }
        return arrayList
    }

    /**
     * Reads four Rects from the builder's fields and sends one script that sets screen size, max
     * size, current and default position, then fires a size-change event. Sizes are "w,h" and
     * positions are "left,top,w,h"; for example, Rect(10,20,110,70) yields "10,20,100,50" and
     * "100,50". The script goes through b(str), which acts only for id 26.
     */
    fun a(screenMetrics: `WorkerWrapper$Builder`) {
        val screenSize: String = b(screenMetrics.mWorkTaskExecutor as Rect)
        val maxSize: String = b(screenMetrics.mWorkDatabase as Rect)
        val currentPosition: Rect = screenMetrics.mSchedulers as Rect
        b(
            "\n                mraidbridge.setScreenSize(" + screenSize +
                ");\n                mraidbridge.setMaxSize(" + maxSize +
                ");\n                mraidbridge.setCurrentPosition(" + a(currentPosition) +
                ");\n                mraidbridge.setDefaultPosition(" + a(screenMetrics.mRuntimeExtras as Rect) +
                ");\n                mraidbridge.notifySizeChangeEvent(" + b(currentPosition) +
                ");\n            "
        )
    }

    /**
     * Forwards the url to the link handler stored by the id-27 constructor.
     */
    override fun a(url: String) {
        (this.subWriter as `k$c`).a(url)
    }

    @Throws(RemoteException::class)
    override fun accept(client: Api.AnyClient, source: TaskCompletionSource<Any?>) {
        // Each branch expects a different client subclass and delegate. A mismatch between id,
        // client and delegate throws ClassCastException before any call is made.
        when (this.`$r8$classId`) {
            5 -> {
                val gamesClient = client as zzah
                val snapshotContents = (this.subWriter as Snapshot).snapshotContents
                // Contents that are already closed are rejected with IllegalStateException before
                // the parcel is built.
                Preconditions.checkState(!snapshotContents.isClosed, "Snapshot already closed")
                val contents = snapshotContents.zza()
                // zzb runs after zza, so the contents are read first and then acted on.
                snapshotContents.zzb()
                val service = gamesClient.service as zzam
                val parcel = service.zza()
                zzc.zzc(parcel, contents)
                service.zzc(12019, parcel)
                // The task is completed with null right after the transact call is issued.
                source.setResult(null)
                return
            }

            8 -> {
                val nearbyClient = client as zzgy
                // The source is wrapped in a callback and handed to the delegate, which is
                // responsible for completing it; this branch does not complete it.
                val callback = zzif(source)
                (this.subWriter as zzid).zza(nearbyClient, callback)
                return
            }

            10 -> {
                val service = (client as zzqs).service as zzos
                val request = zzqe()
                val address = zzqq()
                address.zza = (this.subWriter as UwbAddress).address
                request.zzb = address
                // The source travels inside the request callback and is not completed in this
                // branch.
                request.zza = zzrk(source)
                val parcel = service.zza()
                com.google.android.gms.internal.nearby.zzc.zze(parcel, request)
                service.zzv(1009, parcel)
                return
            }

            11 -> {
                (this.subWriter as `P$c`).run()
                source.setResult(null)
                return
            }

            else -> {
                val exposureClient = client as zzn
                val exposureApi: Api<*> = zzax.zzb
                val service = exposureClient.service as zzdq
                val request = zzer()
                // The source travels inside the request and is not completed here; the mapping
                // comes from the delegate.
                request.zza = zzao(source)
                request.zzb = this.subWriter as DiagnosisKeysDataMapping
                val parcel = service.zza()
                com.google.android.gms.internal.nearby.zzc.zze(parcel, request)
                service.zzv(17, parcel)
                return
            }
        }
    }

    override fun b(str: String) {
        // Only id 26 acts, launching a coroutine on the main dispatcher with this instance and the
        // string. Every other id silently drops the string, including the size script from
        // a(screenMetrics).
        when (this.`$r8$classId`) {
            26 -> {
                CoroutineScope(Dispatchers.Main).launch(block = `e$a`(this, str, null))
                return
            }
            else -> return
        }
    }

    /**
     * Builds a list multimap over a fresh backing map from the delegate, with an ArrayList
     * supplier for values. The empty-map check runs before the map is installed.
     */
    fun build(): `Multimaps$CustomListMultimap`<Any?, Any?> {
        val map = (this.subWriter as Maps).createMap()
        val supplier = `MultimapBuilder$ArrayListSupplier`()
        val customListMultimap: `Multimaps$CustomListMultimap`<Any?, Any?> = `Multimaps$CustomListMultimap`()
        URLBuilderKt.checkArgument(map.isEmpty())
        customListMultimap.map = map
        customListMultimap.factory = supplier
        return customListMultimap
    }

    override fun c(str: String) {}

    /**
     * Accepts only a format value of 15 and throws IllegalArgumentException otherwise. The input
     * is prefixed with "0" and the work is delegated to the EAN8Writer in subWriter with format 8,
     * so this instance must come from the Int constructor with an id other than 2.
     */
    override fun encode(str: String?, format: Int, enumMap: EnumMap<*, *>?): BitMatrix {
        if (format != 15) {
            throw IllegalArgumentException(
                "Can only encode UPC-A, but got " + `G9$$ExternalSyntheticOutline0`.`stringValueOf$4`(
                    format
                )
            )
        }
        return (this.subWriter as EAN8Writer).encode("0$str", 8, enumMap)
    }

    /**
     * Returns a new EventGDTLogger on every call, each wrapping the transport provider held inside
     * the delegate.
     */
    override fun get(): Any {
        @Suppress("UNCHECKED_CAST")
        val provider = (this.subWriter as AutofillIdCompat).mWrappedObj as Provider<TransportFactory>
        val eventGDTLogger: EventGDTLogger = EventGDTLogger(provider)
        return eventGDTLogger
    }

    /**
     * Forwards the bundle to the analytics connector with two fixed strings as origin and event
     * name.
     */
    override fun logEvent(bundle: Bundle?) {
        (this.subWriter as AnalyticsConnectorImpl).logEvent("clx", bundle, "_ae")
    }

    /**
     * Resumes the stored continuation once with the task's outcome. A failed task without an
     * exception is turned into a RuntimeException so the continuation always receives a Throwable.
     * Calling this twice for the same continuation would resume it twice.
     */
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        @Suppress("UNCHECKED_CAST")
        val continuation = this.subWriter as Continuation<Any?>
        if (successful) {
            continuation.resumeWith(Result.success(task.result))
        } else {
            continuation.resumeWith(
                Result.failure(task.exception ?: RuntimeException("Unknown task exception"))
            )
        }
    }

    override fun onSuccess(obj: Any?) {
        val discovery = (this.subWriter as zzih).zzf
        // When no discovery is active, nothing happens. Otherwise the flag is cleared before zzg
        // is called.
        if (discovery != null) {
            discovery.zzf = false
            Log.d("NearbyConnections", "NFC discovery stopped.")
            discovery.zzg()
        }
    }

    @Throws(JSONException::class)
    fun parseSettingsJson(jSONObject: JSONObject): Settings {
        val settingsJsonTransform: SettingsJsonTransform
        val version: Int = jSONObject.getInt("settings_version")
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                null
            )
            settingsJsonTransform = io.bidmachine.iab.mraid.a(8)
        } else {
            settingsJsonTransform = io.bidmachine.iab.mraid.c(9)
        }
        return settingsJsonTransform.buildFromJson(this.subWriter as io.bidmachine.iab.mraid.a, jSONObject)
    }

    /**
     * Registers a wrapped listener at most once, judged by equality with the first element of each
     * stored pair. The duplicate check and the add happen under the list's lock, so two concurrent
     * calls cannot both add the same listener.
     */
    fun registerOnMeasurementEventListener(zzdVar: zzd) {
        val zzffVar: zzff = this.subWriter as zzff
        Preconditions.checkNotNull(zzdVar)
        val listeners = zzffVar.zzf
        val zzewVar: zzew = synchronized(listeners) {
            for (index: Int in 0 until listeners.size) {
                if (zzdVar == (listeners[index] as android.util.Pair<*, *>).first) {
                    Log.w(zzffVar.zzd, "OnEventListener already registered.")
                    // This returns from the whole method, since synchronized is inline, so a
                    // duplicate is neither re-wrapped nor registered.
                    return
                }
            }
            val created = zzew(zzdVar)
            listeners.add(android.util.Pair(zzdVar, created))
            created
        }
        // A direct registration is tried first. The listed exception types fall through to the
        // posted retry below, and any other exception propagates. When zzj is null, the code goes
        // straight to the retry.
        if (zzffVar.zzj != null) {
            try {
                zzffVar.zzj.registerOnMeasurementEventListener(zzewVar)
                return
            } catch (e: Exception) {
                when (e) {
                    is RemoteException,
                    is BadParcelableException,
                    is IllegalArgumentException,
                    is IllegalStateException,
                    is NetworkOnMainThreadException,
                    is NullPointerException,
                    is SecurityException,
                    is UnsupportedOperationException ->
                        Log.w(
                            zzffVar.zzd,
                            "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                        )
                    else -> throw e
                }
            }
        }
        zzffVar.zzW(zzdr(zzffVar, zzewVar, 2))
    }

    /**
     * Returns an already completed task in both branches. With null settings it only logs;
     * otherwise it sends the controller's cached reports on its common worker and then marks
     * unsent reports as handled.
     */
    override fun then(obj: Any?): Task<Any?> {
        val task: Task<Any?>
        if (obj as Settings? == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            task = Tasks.forResult(null)
        } else {
            val store: Store = this.subWriter as Store
            // Runs before sendReports, so the controller's preparatory step comes first.
            CrashlyticsController.`_access$800`(store.subtypeCreationTimes as CrashlyticsController)
            val crashlyticsController: CrashlyticsController =
                store.subtypeCreationTimes as CrashlyticsController
            crashlyticsController.reportingCoordinator.sendReports(
                null,
                crashlyticsController.crashlyticsWorkers.common
            )
            crashlyticsController.unsentReportsHandled.trySetResult(null)
            task = Tasks.forResult(null)
        }
        return task
    }

    override fun zza(googleApi: GoogleApi<*>): Task<Any?> {
        // Each id wraps a different delegate type with its own method key. Id 3 writes with an
        // extra feature requirement, id 4 reads, and any other id writes snapshot metadata.
        when (this.`$r8$classId`) {
            3 -> {
                return googleApi.doWrite(
                    TaskApiCall.builder<Api.AnyClient, Any?>()
                        .run(`fi$1`(
                            this.subWriter as PlayerGameEvent,
                            18))
                        .setMethodKey(6751)
                        .setFeatures(com.google.android.gms.games.zzd.zzj)
                        .build()
                )
            }

            4 -> {
                return googleApi.doRead(
                    TaskApiCall.builder<Api.AnyClient, Any?>()
                        .run(`fi$1`(
                            this.subWriter as Player,
                            19))
                        .setMethodKey(6713)
                        .build()
                )
            }
            else -> {
                return googleApi.doWrite(
                    TaskApiCall.builder<Api.AnyClient, Any?>()
                        .run(`fi$1`(
                            this.subWriter as SnapshotMetadata,
                            22))
                        .setMethodKey(6724)
                        .build()
                )
            }
        }
    }

    /**
     * Forwards to the delegate with no arguments.
     */
    override fun zza() {
        (this.subWriter as zzbb).zzec()
    }

    /**
     * Picks a log channel from level, then the primary and secondary flags, and logs the message
     * with up to three arguments. Level 1 gives zzk, 4 gives zzl, and any level other than 1, 2, 4
     * or 5 gives zzj. For levels 2 and 5, primary wins; otherwise secondary picks zzd/zzg and
     * neither picks zzf/zzi. For example, level 2 with secondary true and two args calls
     * zzd.zzc(a0, a1, str).
     */
    fun zza(level: Int, str: String, primary: Boolean, secondary: Boolean, list: List<Any?>) {
        val zzhcVar: zzhc
        val index: Int = level - 1
        val scion = this.subWriter as com.google.android.gms.measurement.internal.zzif
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        val log = (scion.a as zzio).zzk
                        zzio.zzT(log)
                        zzhcVar = log.zzj
                    } else if (primary) {
                        val log = (scion.a as zzio).zzk
                        zzio.zzT(log)
                        zzhcVar = log.zzh
                    } else if (!secondary) {
                        val log = (scion.a as zzio).zzk
                        zzio.zzT(log)
                        zzhcVar = log.zzi
                    } else {
                        val log = (scion.a as zzio).zzk
                        zzio.zzT(log)
                        zzhcVar = log.zzg
                    }
                } else {
                    val log = (scion.a as zzio).zzk
                    zzio.zzT(log)
                    zzhcVar = log.zzl
                }
            } else if (primary) {
                val log = (scion.a as zzio).zzk
                zzio.zzT(log)
                zzhcVar = log.zze
            } else if (!secondary) {
                val log = (scion.a as zzio).zzk
                zzio.zzT(log)
                zzhcVar = log.zzf
            } else {
                val log = (scion.a as zzio).zzk
                zzio.zzT(log)
                zzhcVar = log.zzd
            }
        } else {
            val log = (scion.a as zzio).zzk
            zzio.zzT(log)
            zzhcVar = log.zzk
        }
        // A list of 0 or more than 3 elements logs only the message, and its elements are dropped.
        // The 3-element call passes the message first.
        when (list.size) {
            1 -> zzhcVar.zzb(list[0], str)
            2 -> zzhcVar.zzc(list[0], list[1], str)
            3 -> zzhcVar.zzd(str, list[0], list[1], list[2])
            else -> zzhcVar.zza(str)
        }
    }

    /**
     * Forwards all five values unchanged to the delegate.
     */
    override fun zza(string: String, i: Int, ioe: IOException?, bArr: ByteArray?, map: Map<*, *>?) {
        (this.subWriter as zzpv).zzW(string, i, ioe, bArr, map)
    }

    /**
     * Requires an empty scope stack. Otherwise it throws an IOException that reports the depth and
     * the top scope from zzh.
     */
    @Throws(IOException::class)
    fun zzb() {
        val stack = this.subWriter as ArrayDeque<*>
        if (!stack.isEmpty()) {
            throw IOException(
                "data item not completed, stackSize: " + stack.size + " scope: " + zzh()
            )
        }
    }

    @Throws(IOException::class)
    fun zze(scope: Long) {
        var currentScope: Long = zzh()
        if (currentScope != scope) {
            if (currentScope != -1L) {
                if (currentScope != -2L) {
                    return
                }
                currentScope = -2L
            }
            throw IOException(
                "expected non-string scope or scope $scope but found $currentScope"
            )
        }
    }

    /**
     * Returns 0 for an empty stack, otherwise the top element without removing it; a non-Long top
     * element throws ClassCastException.
     */
    fun zzh(): Long {
        val stack = this.subWriter as ArrayDeque<*>
        if (stack.isEmpty()) {
            return 0L
        }
        return stack.peek() as Long
    }

    companion object {
        /**
         * Formats a rect as "left,top,width,height".
         */
        @JvmStatic
        fun a(rect: Rect): String {
            return "${rect.left},${rect.top},${rect.width()},${rect.height()}"
        }

        /**
         * Formats a rect as "width,height"; a null rect throws NullPointerException.
         */
        @JvmStatic
        fun b(rect: Rect?): String {
            return rect!!.width().toString() + "," + rect.height()
        }

        @JvmStatic
        fun treeKeys(): `MultimapBuilder$3` {
            val ordering = NaturalOrdering.INSTANCE
            return `MultimapBuilder$3`(ordering)
        }

        /**
         * Maps a one-character string through zzjx.zzg. Null, empty, or longer input maps to
         * UNINITIALIZED. For example, "x" maps via zzg('x'), while "xy" maps to UNINITIALIZED; the
         * result is wrapped with id 14.
         */
        @JvmStatic
        fun zza(s: String?): UPCAWriter {
            val consent = if (!TextUtils.isEmpty(s) && s!!.length <= 1) zzjx.zzg(s[0]) else zzju.UNINITIALIZED
            return UPCAWriter(consent, 14)
        }
    }
}
