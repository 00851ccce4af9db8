/*
 * Bundles many unrelated listener, callback and stub interfaces into one class, where the integer
 * kind picks which behaviour an instance performs and wrapped holds the object that behaviour acts
 * on. Each constructor fixes kind and fills wrapped. Each callback casts wrapped to the type its
 * kind expects and forwards to it, often hopping to the UI thread. The companion function builds
 * an SDKEvent protobuf from timing, ad and error data and posts it to the URL of an event
 * configuration.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.bidmachine

import android.graphics.Shader
import android.net.Uri
import android.util.SparseArray
import com.explorestack.protobuf.Struct
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.base.Suppliers
import com.moloco.sdk.acm.services.g
import io.bidmachine.core.Logger
import io.bidmachine.core.NetworkRequest
import io.bidmachine.iab.mraid.MraidAdView
import io.bidmachine.iab.vast.VastRequest
import io.bidmachine.media3.common.C
import io.bidmachine.media3.decoder.CryptoConfig
import io.bidmachine.media3.exoplayer.dash.DashSegmentIndex
import io.bidmachine.media3.exoplayer.dash.manifest.RangedUri
import io.bidmachine.media3.exoplayer.drm.DrmSession
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.hls.`FullSegmentEncryptionKeyCache$1`
import io.bidmachine.nativead.NativeAdObject
import io.bidmachine.nativead.tasks.DownloadVastVideoTask
import io.bidmachine.nativead.view.MediaView
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.analytics.events.SDKEvent
import io.bidmachine.rendering.Repository
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.internal.adform.html.HtmlAdForm
import io.bidmachine.rendering.internal.adform.label.LabelAdForm
import io.bidmachine.rendering.internal.adform.video.VideoAdForm
import io.bidmachine.rendering.internal.controller.AdController
import io.bidmachine.rendering.internal.controller.AdPhase
import io.bidmachine.rendering.internal.view.PlaceholderLayout
import io.bidmachine.rendering.internal.view.PlaceholderView
import io.bidmachine.rendering.model.EventType
import io.bidmachine.util.Error
import io.bidmachine.util.ProcessUrlResult
import io.bidmachine.util.SafeExecutable
import io.bidmachine.util.UiUtils
import io.bidmachine.util.gradient.ShaderHolder
import io.bidmachine.utils.BMError
import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher
import io.ktor.http.ParametersBuilder
import io.ktor.http.ParametersBuilderImpl
import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.encodeURLParameter
import io.ktor.util.StringValuesImpl
import io.ktor.utils.io.CloseHookByteWriteChannel
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.io.toProtoStringValue
import kotlinx.coroutines.StandaloneCoroutine
import io.bidmachine.rendering.utils.UiUtils as RenderingUiUtils

/**
 * Each method casts wrapped to the type its kind expects, so a callback reaches the right target
 * only on an instance built with the matching constructor and kind.
 */
open class DelegatingCallback : OnSuccessListener<Any>, DashSegmentIndex, SafeExecutable<Any>,
    DownloadVastVideoTask.OnLoadedListener, PlaceholderView.PlaceholderListener, Repository.ResultCallback<Any>,
    ShaderHolder, ContentTypeMatcher, ParametersBuilder {

    // Selects which of the merged behaviours this instance performs.
    val kind: Int
    /**
     * The target object for the current kind, filled by the constructors; it stays null for the
     * (kind, flag) constructor until it is assigned from outside.
     */
    var wrapped: Any? = null

    /**
     * The flag argument is not stored or read.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(wrapped: Any?, kind: Int) {
        this.kind = kind
        this.wrapped = wrapped
    }

    /**
     * Holding the view through a WeakReference keeps this callback from holding on to it;
     * onAdLoaded and onAdFailToLoad do nothing once the view has been collected.
     */
    constructor(adView: AdView) {
        kind = 13
        wrapped = WeakReference(adView)
    }

    /**
     * A configuration that is identical to the protobuf default instance is stored as null, so
     * only a real configuration is kept in wrapped.
     */
    constructor(eventConfiguration: AdExtension.EventConfiguration) {
        kind = 24
        wrapped = when {
            eventConfiguration === AdExtension.EventConfiguration.getDefaultInstance() -> null
            else -> eventConfiguration
        }
    }

    constructor(encodedParametersBuilder: ParametersBuilderImpl) {
        kind = 28
        wrapped = encodedParametersBuilder
    }

    /**
     * Kind 7 gets a new SparseArray, kind 21 gets a new single-thread executor, and every other
     * kind gets a FullSegmentEncryptionKeyCache$1 built with (5, 1f, false); for example, kind 3
     * ends up with that cache.
     */
    constructor(kind: Int) {
        this.kind = kind
        wrapped = when (kind) {
            7 -> SparseArray<Any>()
            21 -> Executors.newSingleThreadExecutor()
            else -> `FullSegmentEncryptionKeyCache$1`(5, 1f, false)
        }
    }

    /**
     * Only the UUID is kept; value, bytes and uuids are dropped.
     */
    constructor(uuid: UUID, value: Int, bytes: ByteArray?, uuids: Array<UUID>?) {
        kind = 9
        wrapped = uuid
    }

    /**
     * The coroutine is not stored; only the channel is wrapped.
     */
    constructor(channel: CloseHookByteWriteChannel, coroutine: StandaloneCoroutine) {
        kind = 29
        wrapped = channel
    }

    /**
     * Called when an error occurs.
     *
     * @param error The cause of the error.
     */
    override fun onError(error: Error) {
        // Kinds 15 and 16 are handled explicitly, and every other kind is treated as a VideoAdForm
        // load failure.
        when (kind) {
            15 -> {
                ((wrapped as g).b as MraidAdView).apply {
                    // The expand-loading flag is cleared before the listener is told of the
                    // failure, so the listener does not see the view as still loading.
                    expandLoading.set(false)
                    listener.onExpandLoadFailed(this)
                }
            }
            16 -> {
                (wrapped as HtmlAdForm).onLoadError(error)
            }
            else -> {
                (wrapped as VideoAdForm).onLoadError(error)
            }
        }
    }

    /**
     * Called when a requested result is ready.
     *
     * @param result
     * The app set id info, the loaded string or the loaded uri, depending on [kind].
     */
    override fun onSuccess(result: Any) {
        when (kind) {
            0 -> {
                val info = result as AppSetIdInfo
                // The id is stored only when the scope equals 2; for any other scope, appSetId
                // keeps its previous value.
                if (info.scope == 2) {
                    (wrapped as AppSetIdProvider).appSetId = info.id
                }
            }
            15 -> {
                (wrapped as g).onSuccess(result as String)
            }
            16 -> {
                val link = result as String
                val htmlAdForm = wrapped as HtmlAdForm
                // The loaded content is handed over through onUiThread, so the form is updated on
                // the UI thread regardless of which thread reported success.
                RenderingUiUtils.onUiThread { htmlAdForm.onContentLoaded(link) }
            }
            else -> {
                // Any kind other than 0, 15 and 16 expects a Uri result and a VideoAdForm target.
                val uri = result as Uri
                val videoAdForm = wrapped as VideoAdForm
                RenderingUiUtils.onUiThread {
                    videoAdForm.onVideoLoaded(uri)
                }
            }
        }
    }

    /**
     * Checks if the given content type matches this matcher.
     */
    override fun contains(contentType: ContentType) = contentType.match(wrapped as ContentType)

    /**
     * Returns the wrapped shader.
     */
    override fun getShader(persistent: Boolean): Shader? {
        // A null wrapped value yields a null shader, and the persistent argument is ignored.
        return wrapped as Shader?
    }

    override fun isExplicit(): Boolean = true

    /**
     * Names are encoded with encodeURLParameter(false), so a space becomes %20; values use true,
     * so a space becomes +. For example, value "a b" is stored as "a+b" and getAll turns it back
     * into "a b".
     */
    override fun appendAll(name: String, values: Iterable<String>) {
        (wrapped as ParametersBuilderImpl).appendAll(
            name.encodeURLParameter(false),
            values.map { it.encodeURLParameter(true) }
        )
    }

    /**
     * Get all decoded names.
     */
    override fun names(): Set<String> {
        // A null wrapped value throws the same NullPointerException a failed cast would. Otherwise
        // the stored keys are decoded with plusIsSpace false, matching how appendAll encoded them,
        // and keys that decode to the same text collapse into one set entry.
        val current = wrapped
        return when (current) {
            null -> throw NullPointerException("null cannot be cast to non-null type io.ktor.http.ParametersBuilderImpl")
            else -> (current as ParametersBuilderImpl).a.keys
                .map { it.decodeURLQueryComponent(plusIsSpace = false) }
                .toSet()
        }
    }

    /**
     * Get a set of entries (name to values)
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> {
        // Entries are decoded as a whole through Suppliers.decodeParameters, and the result is
        // read as a StringValuesImpl, so names and values come back in decoded form.
        val current = wrapped
        return when (current) {
            null -> throw NullPointerException("null cannot be cast to non-null type io.ktor.http.ParametersBuilderImpl")
            else -> (Suppliers.decodeParameters(current as ParametersBuilderImpl) as StringValuesImpl).entries()
        }
    }

    /**
     * Get all values associated with a [name] or `null` if name doesn't exist
     */
    override fun getAll(name: String): List<String>? {
        // The lookup name is encoded exactly as appendAll encodes it, so a decoded name finds its
        // stored key; values are decoded with plusIsSpace true. An absent name returns null.
        val encodedName = name.encodeURLParameter(false)
        return (wrapped as ParametersBuilderImpl)
            .getAll(encodedName)
            ?.map { it.decodeURLQueryComponent(plusIsSpace = true) }
    }

    /**
     * Together with acquire, getState, getCryptoConfig, getError, getSchemeUuid and
     * requiresSecureDecoder, this forms a fixed session: no work on acquire or release, state 1,
     * no crypto config, the nil scheme UUID, no secure decoder, and the error taken from wrapped.
     */
    fun release(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
    }

    /**
     * The index describes exactly one segment: number 0, count 1, starting at time 0, with its URL
     * taken from wrapped.
     */
    override fun getFirstAvailableSegmentNum(l: Long, l1: Long): Long {
        return 0
    }

    override fun getSegmentCount(l: Long): Long {
        return 1
    }

    override fun getSegmentNum(l: Long, l1: Long): Long {
        return 0
    }

    override fun getTimeUs(l: Long): Long {
        return 0
    }

    override fun getAvailableSegmentCount(l: Long, l1: Long): Long {
        return 1
    }

    override fun getFirstSegmentNum(): Long {
        return 0
    }

    override fun getSegmentUrl(l: Long): RangedUri? {
        return wrapped as RangedUri?
    }

    override fun getNextSegmentAvailableTimeUs(l: Long, l1: Long): Long {
        // TIME_UNSET signals that no next-segment availability time is known.
        return C.TIME_UNSET
    }

    /**
     * The duration is the second argument unchanged; for example, getDurationUs(0, 5_000_000)
     * returns 5_000_000.
     */
    override fun getDurationUs(l: Long, l1: Long): Long {
        return l1
    }

    override fun onExecute(param: Any) {
        param as ProcessUrlResult
        val own = wrapped as NativeAdObject
        // Click verification is reported only for a successful URL result, but processClick runs
        // in both cases.
        if (param.isSuccess) {
            own.adProcessCallback
                .processClickVerified(param.systemComponent, null)
        }
        own.processClick()
    }

    override fun onVideoLoaded(task: DownloadVastVideoTask, videoFileUri: Uri, vastRequest: VastRequest) {
        Logger.d("MediaView video is loaded")
        (wrapped as MediaView).apply {
            // The URI and the VAST request are stored on the native ad before prepareMediaPlayer,
            // so the player is prepared with them. If nativeMediaData is null, both stores are
            // skipped but preparation still runs.
            nativeMediaData?.also {
                (it as NativeAdObject).videoUri = videoFileUri
            }
            nativeMediaData?.also {
                (it as NativeAdObject).vastRequest = vastRequest
            }
            prepareMediaPlayer()
        }
    }

    override fun onVideoLoadingError(task: DownloadVastVideoTask) {
        Logger.d("MediaView video is not loaded")
        (wrapped as MediaView).apply {
            // On a failed download the view state is set to 1 and hasVideo is cleared, so the view
            // no longer treats this ad as having video.
            updateViewState(1)
            hasVideo = false
        }
    }

    fun acquire(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
    }

    fun getState(): Int {
        return 1
    }

    fun getCryptoConfig(): CryptoConfig? {
        return null
    }

    fun getError(): DrmSession.DrmSessionException? {
        return wrapped as DrmSession.DrmSessionException?
    }

    fun getSchemeUuid(): UUID {
        return C.UUID_NIL
    }

    fun requiresSecureDecoder(mimeType: String?): Boolean {
        return false
    }

    /**
     * Forwards completion to the label form's event listener as an OnComplete event with no extra
     * arguments.
     */
    override fun onComplete() {
        (wrapped as LabelAdForm).eventListener.onEvent(EventType.OnComplete, null, null)
    }

    /**
     * Called when the ad is loaded.
     *
     * @param adController related ad controller.
     */
    fun onAdLoaded(adController: AdController) {
        val view = (wrapped as WeakReference<*>).get() as AdView?
        if (view != null && view.loadState.trySet(true)) {
            kotlin.a(view.logTag, "notifyAdLoaded", false)
            UiUtils.onUiThread { view.dispatchAdLoaded() }
        }
    }

    /**
     * Called when the module is failed to load the ad.
     *
     * @param adController related ad controller.
     * @param error is reason of the error.
     */
    fun onAdFailToLoad(adController: AdController, error: Error) {
        val view = (wrapped as WeakReference<*>).get() as AdView?
        if (view != null && view.loadState.trySet(false)) {
            kotlin.a(view.logTag, "notifyAdFailToLoad - %s", true, error)
            UiUtils.onUiThread { view.dispatchAdFailToLoad(error) }
        }
    }

    /**
     * Called when an ad phase is loaded.
     *
     * @param phase the loaded phase.
     */
    open fun onAdPhaseLoaded(phase: AdPhase) {
        when (kind) {
            // Kind 18 counts the controller as loaded only after all of its phases report loaded.
            // For example, with three phases and two loaded, the method returns early; the third
            // phase's call then proceeds.
            18 -> {
                val own = wrapped as AdController
                kotlin.a(own.logTag, "onAdPhaseLoaded (%s)", false, phase)
                // Wait until every phase of the controller has loaded.
                if (!own.adPhases.all { it.phaseState.isLoaded() }) {
                    return
                }
                // The phase is reset to null before the listener is notified, and onAdLoaded fires
                // only if trySet(true) succeeds.
                own.updatePhase(null)
                if (own.loadState.trySet(true)) {
                    own.listener.onAdLoaded(own)
                }
            }
            else -> {
                // Any other kind binds the loaded phase to the placeholder layout and gives it a
                // ListenerAdapter of kind 8 before the placeholder-loaded dispatch is posted to
                // the UI thread.
                val own = wrapped as PlaceholderLayout
                kotlin.a(own.logTag, "onAdPhaseLoaded (%s)", false, phase)
                phase.bind(own, own)
                phase.eventListener = ListenerAdapter(own, 8)
                kotlin.a(own.logTag, "notifyPlaceholderLoaded", false)
                RenderingUiUtils.onUiThread { own.dispatchPlaceholderLoaded() }
            }
        }
    }

    companion object {

        /**
         * Sends the event to the configured url if the configuration tracks [action].
         *
         * @return `true` if the request was made.
         */
        @JvmStatic
        fun trySendEvent(
            configuration: AdExtension.EventConfiguration?,
            action: Int,
            billable: Boolean,
            startTimeMs: Long,
            finishTimeMs: Long,
            adsType: AdsType?,
            network: String?,
            price: Double?,
            customParams: Struct?,
            bmError: BMError?
        ): Boolean {
            try {
                // A null configuration, or an action missing from actionsList, sends nothing and
                // returns false. For example, with actions [1, 3], action 2 returns false.
                if (configuration != null && configuration.actionsList.contains(action)) {
                    val url = configuration.url
                    // A null or empty URL returns false without building an event.
                    if (url != null && url.isNotEmpty()) {
                        if (bmError == null) {
                            Logger.d { "Send event: $action" }
                        } else {
                            Logger.d { "Send event: $action, error: $bmError" }
                        }
                        // Action, billable flag, configuration context and both timestamps are
                        // always set. Ad type, a non-empty network name, price and custom params
                        // are added only when present.
                        val builder = SDKEvent.newBuilder()
                            .setAction(action)
                            .setBillable(billable)
                            .setContext(configuration.context)
                            .setStartTime(TimestampUtils.msToTimestamp(startTimeMs))
                            .setFinishTime(TimestampUtils.msToTimestamp(finishTimeMs))
                        if (adsType != null) {
                            builder.setAdType(adsType.name.toProtoStringValue())
                        }
                        if (network != null && network.isNotEmpty()) {
                            builder.setNetwork(network.toProtoStringValue())
                        }
                        if (price != null) {
                            builder.setPrice(price)
                        }
                        if (customParams != null) {
                            builder.setCustomParams(customParams)
                        }
                        if (bmError != null) {
                            // The error's code and message become the error data. When the error
                            // has an extension, its code and message are added as the reason.
                            val errorData = io.bidmachine.protobuf.sdk.Error.Data.newBuilder()
                                .setCode(bmError.code)
                                .setDescription(bmError.message)
                                .build()
                            val errorBuilder = io.bidmachine.protobuf.sdk.Error.newBuilder().setError(errorData)
                            val errorExtension = bmError.errorExtension
                            if (errorExtension != null) {
                                val reasonData = io.bidmachine.protobuf.sdk.Error.Data.newBuilder()
                                    .setCode(errorExtension.code)
                                    .setDescription(errorExtension.message)
                                    .build()
                                errorBuilder.setReason(reasonData)
                            }
                            builder.setError(errorBuilder)
                        }
                        ApiRequest.Builder<SDKEvent, Any>()
                            .url(url)
                            .setMethod(NetworkRequest.Method.Post)
                            .setDataBinder(ApiRequest.ApiEventDataBinder())
                            .setRequestData(builder.build())
                            .request()
                        // True means request() was called and returned without throwing; any
                        // throwable along the way is logged and the function returns false.
                        return true
                    }
                    return false
                }
            } catch (t: Throwable) {
                Logger.w(t)
            }
            return false
        }
    }
}
