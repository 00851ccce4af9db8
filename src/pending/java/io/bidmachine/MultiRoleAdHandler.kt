/*
 * Hosts many unrelated jobs in one class: each constructor sets a fixed roleId and fills the three
 * untyped slots (eventTracker, trackEventInfoHolders, delegate) with the objects that job needs,
 * and each method casts those slots back to the types it expects. A method called on an instance
 * built by a different constructor therefore fails with a ClassCastException or
 * NullPointerException. The jobs include MRAID interstitial and ad-view callbacks, tracking-event
 * dispatch, downloading a URL into a file, line-by-line reading, closed-caption and timed-metadata
 * track output, choosing an extractor by sniffing, crash reporting, metrics upload, bid-token
 * cache checks, and launching view animations on a coroutine scope. Several methods share mutable
 * slot state and need a fixed call order: init before consume, hasNext before next, and a media
 * init that stores an input in delegate before getCurrentInputPosition reports a real position.
 */
package io.bidmachine

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.media.AudioTrack
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.audio.`DefaultAudioSink$OnRoutingChangedListenerApi24$$ExternalSyntheticLambda0`
import androidx.room.withTransaction
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.internal.ads.zzaro
import com.google.android.gms.internal.ads.zzdn
import com.google.android.gms.internal.ads.zzenu
import com.google.android.gms.internal.ads.zzsy
import com.google.common.base.Joiner
import com.google.common.base.Splitter
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.inmobi.media.`Kb$$ExternalSyntheticLambda0`
import com.inmobi.media.`ib$$ExternalSyntheticLambda8`
import com.moloco.sdk.MetricsRequest
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.http.`a$$ExternalSyntheticLambda0`
import com.moloco.sdk.acm.services.ApplicationLifecycleObserver
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.J
import io.bidmachine.ads.networks.mraid.`MraidBannerAdListener$onCalendarEvent$1`
import io.bidmachine.ads.networks.mraid.`MraidBannerAdListener$onStorePicture$1`
import io.bidmachine.core.Logger
import io.bidmachine.core.Utils
import io.bidmachine.iab.IabError
import io.bidmachine.iab.mraid.MraidAdView
import io.bidmachine.iab.mraid.MraidInterstitial
import io.bidmachine.iab.mraid.MraidInterstitialListener
import io.bidmachine.iab.mraid.MraidOrientationProperties
import io.bidmachine.iab.mraid.MraidWebView
import io.bidmachine.iab.utils.IabClickCallback
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.MimeTypes
import io.bidmachine.media3.common.audio.AudioProcessor
import io.bidmachine.media3.common.audio.SonicAudioProcessor
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.common.util.ParsableByteArray
import io.bidmachine.media3.common.util.TimestampAdjuster
import io.bidmachine.media3.datasource.DataSource
import io.bidmachine.media3.exoplayer.`ExoPlayerImplInternal$$ExternalSyntheticLambda3`
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink
import io.bidmachine.media3.exoplayer.audio.SilenceSkippingAudioProcessor
import io.bidmachine.media3.exoplayer.hls.playlist.`DefaultHlsPlaylistTracker$$ExternalSyntheticLambda0`
import io.bidmachine.media3.exoplayer.mediacodec.`LoudnessCodecController$LoudnessParameterUpdateListener$$ExternalSyntheticLambda0`
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaPeriod
import io.bidmachine.media3.exoplayer.source.UnrecognizedInputFormatException
import io.bidmachine.media3.extractor.DefaultExtractorInput
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorOutput
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.media3.extractor.TrackOutput
import io.bidmachine.media3.extractor.ts.SectionPayloadReader
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.GradientDirection
import io.bidmachine.rendering.model.GradientType
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.rendering.model.animation.easing.AnimationEasing
import io.bidmachine.rendering.model.animation.effect.AnimationEffect
import io.bidmachine.rendering.utils.UrlHandler
import io.bidmachine.tracking.EventData
import io.bidmachine.tracking.SessionTracker
import io.bidmachine.tracking.SessionTrackingObject
import io.bidmachine.tracking.TrackEventInfo
import io.bidmachine.tracking.TrackingObject
import io.bidmachine.unified.UnifiedFullscreenAdCallback
import io.bidmachine.util.ProcessUrlResult
import io.bidmachine.util.Tag
import io.bidmachine.util.UiUtils
import io.bidmachine.util.network.ResponseProcessor
import io.bidmachine.util.parseUri
import io.bidmachine.util.weakTopActivity
import io.bidmachine.utils.BMError
import io.bidmachine.utils.ClickPostMethod
import io.ktor.client.HttpClient
import io.ktor.client.`HttpClientKt$$ExternalSyntheticLambda0`
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.retry
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.events.Events
import io.ktor.http.HttpMethod
import io.ktor.http.cio.CIOMultipartDataBase
import io.ktor.utils.io.WriterJob
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.http1.HeadersReader
import okio.Options
import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handler that plays one of several roles, chosen by [roleId]; the three slots hold the state of that role.
 */
class MultiRoleAdHandler : com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.b.a, MraidInterstitialListener,
    io.bidmachine.core.NetworkRequest.Callback<String, BMError>, SessionTracker, SectionPayloadReader,
    MraidAdView.Listener, io.bidmachine.util.network.NetworkRequest.MetadataListener, ResponseProcessor<File> {

    /**
     * Set once by every constructor and never changed afterwards. perform switches on it (1 runs
     * the metrics upload, anything else registers the lifecycle observer), and the Int-only
     * constructor uses it to choose between the coroutine-scope setup (24) and the MediaCodec set
     * (any other value).
     */
    @JvmField
    val roleId: Int

    /**
     * First untyped slot. Its runtime type depends on the constructor: a Format for role 20, the
     * target File for role 26, a BufferedReader for role 17, a Context for role 12, a
     * CoroutineDispatcher for role 24. consume reassigns it whenever the subsample offset changes.
     */
    @JvmField
    var eventTracker: Any? = null

    /**
     * Second untyped slot. Some methods write it as well as read it: init stores the
     * TimestampAdjuster in it, the extractor init stores the chosen Extractor, and createTracks
     * fills the TrackOutput array kept here.
     */
    @JvmField
    var trackEventInfoHolders: Any? = null

    /**
     * Third untyped slot, used as mutable working state by several roles. It holds the one-line
     * lookahead for hasNext and next, the cached bid-token object that updateBidTokenCache
     * replaces, the DefaultExtractorInput from the media init, and the view-to-AnimatorSet map
     * that playAnimations writes to.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Role 7. The parameter i is passed to UnsignedKt.a and not stored. The seed StateFlow holds a
     * StateFlow, so the shared flow's first value is that inner flow's current value.
     * WhileSubscribed keeps the channelFlow producer running only while something collects
     * delegate.
     */
    constructor(i: Int, scope: CIOMultipartDataBase) {
        roleId = 7
        this.eventTracker = scope
        val stateFlow = MutableStateFlow(kotlin.UnsignedKt.a(i, scope, null))
        trackEventInfoHolders = stateFlow
        delegate = channelFlow(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.E.a(this, null)
                as suspend ProducerScope<Any?>.() -> Unit
        ).stateIn(scope, SharingStarted.WhileSubscribed(), (stateFlow.value as StateFlow<*>).value)
    }

    /**
     * Reads the publisher from eventTracker, the listener from trackEventInfoHolders and the bid
     * from delegate. It then launches the built block on publisher.j and returns at once, without
     * waiting for the coroutine.
     */
    override fun a() {
        val publisher = eventTracker as com.moloco.sdk.internal.publisher.d
        val bid = delegate as com.moloco.sdk.internal.ortb.model.e
        val listener = trackEventInfoHolders as com.moloco.sdk.internal.publisher.f
        publisher.j.launch(
            block = com.moloco.sdk.internal.publisher.d.d.a.a(publisher, listener, bid, null)
                as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Cancels the scope held in trackEventInfoHolders first, so no coroutine launched earlier
     * through it keeps running. It then launches the e.d block in a new scope created from the
     * dispatcher in eventTracker. That new scope replaces the old one in trackEventInfoHolders.
     */
    fun restartJob() {
        (trackEventInfoHolders as CIOMultipartDataBase).cancel(null)
        val scope = CoroutineScope(SupervisorJob() + eventTracker as CoroutineDispatcher)
        trackEventInfoHolders = scope
        scope.launch(
            block = io.bidmachine.rendering.internal.e.d(this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * runViewLoad always runs first and does nothing for a null view. Only when both view and pair
     * are present does onFinished travel into launchViewActions. Otherwise onFinished runs
     * synchronously on the caller's thread before this method returns.
     */
    fun processViewAction(view: View?, pair: WriterJob?, onFinished: () -> Unit) {
        runViewLoad(view)
        if (view != null && pair != null) {
            launchViewActions(view, false, false, pair, onFinished)
            return
        }
        onFinished.invoke()
    }

    /**
     * Needs init to have run first. Before init, trackEventInfoHolders holds no TimestampAdjuster
     * and checkStateNotNull throws.
     */
    override fun consume(array: ParsableByteArray) {
        Log.checkStateNotNull(trackEventInfoHolders as TimestampAdjuster?)
        val adjuster = trackEventInfoHolders as TimestampAdjuster
        // The sentinel tested here marks a timestamp that is not known yet. When the last
        // unadjusted time is known, the offset is added to it. For example, 90_000 plus an offset
        // of 10_000 gives 100_000. When it is not known, the adjuster's first sample timestamp is
        // used instead.
        val lastAdjustedTimestampUs = synchronized(adjuster) {
            val lastUnadjustedTimestampUs = adjuster.lastUnadjustedTimestampUs
            if (lastUnadjustedTimestampUs != -9223372036854775807L) {
                lastUnadjustedTimestampUs + adjuster.timestampOffsetUs
            } else {
                adjuster.getFirstSampleTimestampUs()
            }
        }
        val offsetAdjuster = trackEventInfoHolders as TimestampAdjuster
        // Reads the offset under the adjuster's lock as well. The two reads take the lock
        // separately, so the offset can change between them.
        val timestampOffsetUs = synchronized(offsetAdjuster) { offsetAdjuster.timestampOffsetUs }
        // The payload is emitted only when both the timestamp and the offset are known. If either
        // still equals the sentinel, the bytes in array are not written and its read position
        // stays unchanged.
        if (lastAdjustedTimestampUs != -9223372036854775807L && timestampOffsetUs != -9223372036854775807L) {
            val format = eventTracker as Format
            // The Format is rebuilt only when the offset differs from the one stored in the
            // current format. The new Format replaces eventTracker so the next call compares
            // against it, and it is re-announced to the track before any sample that relies on it.
            if (timestampOffsetUs != format.subsampleOffsetUs) {
                val builder = format.buildUpon()
                builder.subsampleOffsetUs = timestampOffsetUs
                val newFormat = Format(builder)
                eventTracker = newFormat
                (delegate as TrackOutput).format(newFormat)
            }
            // Everything left in array is written as one sample: bytesLeft bytes at offset 0,
            // stamped with the adjusted time and flag 1, with no crypto data.
            val bytesLeft = array.bytesLeft()
            (delegate as TrackOutput).sampleData(array, bytesLeft, 0)
            (delegate as TrackOutput).sampleMetadata(lastAdjustedTimestampUs, 1, bytesLeft, 0, null)
        }
    }

    /**
     * Creates one output per closed-caption Format listed in eventTracker. It stores each output
     * at the same index of the array in trackEventInfoHolders, which the role-21 constructor sized
     * to match the list. The loop stops when the index reaches the array length.
     */
    fun createTracks(output: ExtractorOutput, idGenerator: zzaro) {
        var i = 0
        while (true) {
            val outputs = trackEventInfoHolders as Array<TrackOutput?>
            if (i >= outputs.size) {
                return
            }
            // A new id is generated for every track, so each caption track gets its own
            // idGenerator.zzd value for output.track.
            idGenerator.generateNewId()
            idGenerator.maybeThrowUninitializedError()
            val track = output.track(idGenerator.zzd, 3)
            val format = (eventTracker as List<*>)[i] as Format
            val sampleMimeType = format.sampleMimeType
            // Only CEA-608 and CEA-708 mime types are accepted. Any other type, including null,
            // throws IllegalArgumentException before the track gets a format, although
            // output.track has already been called for that index.
            Log.checkArgument(
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType,
                "Invalid closed caption MIME type provided: $sampleMimeType"
            )
            var id = format.id
            // A Format without its own id takes idGenerator.zze after the uninitialized check.
            // Formats that carry an id keep it.
            if (id == null) {
                idGenerator.maybeThrowUninitializedError()
                id = idGenerator.zze
            }
            val builder = Format.Builder()
            builder.id = id
            // The container is always reported as MPEG-TS. Selection flags, language,
            // accessibility channel and initialization data are copied from the source Format, and
            // only the id and the two mime types are set independently of it.
            builder.containerMimeType = MimeTypes.normalizeMimeType("video/mp2t")
            builder.sampleMimeType = MimeTypes.normalizeMimeType(sampleMimeType)
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            track.format(Format(builder))
            outputs[i] = track
            i++
        }
    }

    /**
     * Returns -1 until the media init has stored a DefaultExtractorInput in delegate. After that
     * it returns the position of the latest input.
     */
    fun getCurrentInputPosition(): Long {
        val input = delegate as DefaultExtractorInput?
        return if (input != null) input.position else -1L
    }

    /**
     * delegate is a one-line lookahead. If a line is already held, this returns true without
     * reading, so repeated hasNext calls do not consume lines. The queued lines in
     * trackEventInfoHolders take priority over the reader.
     */
    @Throws(IOException::class)
    fun hasNext(): Boolean {
        if (delegate as String? != null) {
            return true
        }
        val pendingLines = trackEventInfoHolders as ArrayDeque<String>
        if (!pendingLines.isEmpty()) {
            // Lines polled from the queue are returned exactly as queued. Unlike lines read from
            // the reader, they are not trimmed and not checked for blanks.
            delegate = pendingLines.poll()
            return true
        }
        while (true) {
            val line = (eventTracker as BufferedReader).readLine()
            // Storing the raw line before the null check leaves delegate null at end of stream.
            // That keeps later hasNext calls returning false without reading again.
            delegate = line
            if (line == null) {
                return false
            }
            // Trimming removes every leading and trailing character at or below space, which
            // covers control characters too. Lines that become empty are skipped. For example, a
            // reader with "  " and then "\tA " skips the first line and holds "A".
            val trimmed = line.trim { it <= ' ' }
            delegate = trimmed
            if (trimmed.isNotEmpty()) {
                return true
            }
        }
    }

    override fun ignoreExpandUrl(mraidAdView: MraidAdView) {
        /* no-op */
    }

    /**
     * Role 20 setup, and it must precede consume. It stores the adjuster that consume reads,
     * creates a type-5 track with a newly generated id, keeps that track in delegate and announces
     * the Format built by the constructor.
     */
    override fun init(timestampAdjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: zzaro) {
        trackEventInfoHolders = timestampAdjuster
        idGenerator.generateNewId()
        idGenerator.maybeThrowUninitializedError()
        val track = output.track(idGenerator.zzd, 5)
        delegate = track
        track.format(eventTracker as Format)
    }

    /**
     * Relies on hasNext to fill the lookahead and throws NoSuchElementException when no lines
     * remain. Clearing delegate afterwards makes the following call advance to a new line.
     */
    @Throws(IOException::class)
    fun next(): String? {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = delegate as String?
        delegate = null
        return line
    }

    /**
     * Reports the click to the fullscreen callback before opening anything. The parsed URL is then
     * handed to UrlHandler.b_3 with a wrapper around iabClickCallback, using the Context from
     * eventTracker.
     */
    override fun onCalendarEvent(mraidInterstitial: MraidInterstitial, url: String, iabClickCallback: IabClickCallback) {
        (trackEventInfoHolders as UnifiedFullscreenAdCallback).onAdClicked()
        val listener = `MraidBannerAdListener$onStorePicture$1`(iabClickCallback, 1)
        val context = eventTracker as Context
        UrlHandler.b_3.a(context, parseUri(url), listener)
    }

    /**
     * Forwarded with no click point, so the resulting OnNavigate event carries only the URL in its
     * argument list.
     */
    override fun onCalendarEventIntention(mraidAdView: MraidAdView, url: String) {
        onOpenUrlIntention(mraidAdView, url, null)
    }

    override fun onChangeOrientationIntention(mraidAdView: MraidAdView, properties: MraidOrientationProperties?) {
        /* no-op */
    }

    /**
     * Role 12. Ad-object parameters are handled only when a.get() is true and delegate holds them,
     * and that work is posted to the UI thread. processFinished additionally requires b.get().
     * processClosed runs on every path, whatever the flags.
     */
    override fun onClose(mraidInterstitial: MraidInterstitial) {
        val adCallback = trackEventInfoHolders as UnifiedFullscreenAdCallback
        if (mraidInterstitial.a.get()) {
            val adObjectParams = delegate as io.bidmachine.internal.q?
            if (adObjectParams != null) {
                Utils.onUiThread(io.bidmachine.internal.r.c(adObjectParams, 1))
            }
            if (mraidInterstitial.b.get()) {
                ((adCallback as FullScreenAdObject.a).a_4 as AdProcessCallback).processFinished()
            }
        }
        // Close the ad
        ((adCallback as FullScreenAdObject.a).a_4 as AdProcessCallback).processClosed()
    }

    /**
     * Forwards an OnClose event to the event handler in delegate, with no value and no arguments.
     */
    override fun onCloseIntention(mraidAdView: MraidAdView) {
        (delegate as io.bidmachine.rendering.internal.event.b).a(EventType.OnClose, null, null)
    }

    /**
     * Forwards an OnExpand event to the same handler in delegate, again with no value and no
     * arguments.
     */
    override fun onExpand(mraidAdView: MraidAdView) {
        (delegate as io.bidmachine.rendering.internal.event.b).a(EventType.OnExpand, null, null)
    }

    /**
     * Returns true for every request and looks at none of the web view, orientation or fullscreen
     * arguments.
     */
    override fun onExpandIntention(
        mraidAdView: MraidAdView,
        webView: MraidWebView,
        properties: MraidOrientationProperties?,
        fullscreen: Boolean
    ): Boolean {
        return true
    }

    /**
     * Logs through controller.b with the ad form's string form. The follow-up call on w is made
     * only when w is non-null, so a missing w makes this method log only.
     */
    override fun onExpandLoadFailed(mraidAdView: MraidAdView) {
        val listener = trackEventInfoHolders as io.bidmachine.rendering.internal.controller.f.b
        val adForm = eventTracker as io.bidmachine.rendering.internal.adform.html.a
        val controller = listener.b
        kotlin.UnsignedKt.a(controller.b, "AdElement ($adForm) - onAdFormExpandLoadFailed", false)
        controller.w?.e()
    }

    /**
     * Same flow as the expand-load failure above, with a start message and w.a() instead of w.e().
     */
    override fun onExpandLoadStart(mraidAdView: MraidAdView) {
        val listener = trackEventInfoHolders as io.bidmachine.rendering.internal.controller.f.b
        val adForm = eventTracker as io.bidmachine.rendering.internal.adform.html.a
        val controller = listener.b
        kotlin.UnsignedKt.a(controller.b, "AdElement ($adForm) - onAdFormExpandLoadStart", false)
        controller.w?.a()
    }

    /**
     * Only notifies that the ad expired. The IabError is not passed on.
     */
    override fun onExpired(mraidInterstitial: MraidInterstitial, iabError: IabError?) {
        (trackEventInfoHolders as io.bidmachine.internal.e).onAdExpired()
    }

    /**
     * Role 13, built inside trackEvent: eventTracker holds the TrackingError URL list,
     * trackEventInfoHolders the event info, and delegate the event type. A null error is replaced
     * by an internal BMError so the report always carries one.
     */
    override fun onFail(error: BMError?) {
        val bmError = error ?: BMError.internal("Failed to track URL")
        val actionValue = (delegate as TrackEventType).actionValue
        j.a(eventTracker as ArrayList<*>, trackEventInfoHolders as TrackEventInfo?, actionValue, bmError)
    }

    /**
     * The IabError, possibly null, is converted through p_2.toBMError before it reaches
     * onAdLoadFailed.
     */
    override fun onLoadFailed(mraidInterstitial: MraidInterstitial, iabError: IabError?) {
        val error = p_2.toBMError(iabError)
        (trackEventInfoHolders as io.bidmachine.internal.e).onAdLoadFailed(error)
    }

    /**
     * Reports load success through the process callback kept in a_4 of the fullscreen callback in
     * trackEventInfoHolders.
     */
    override fun onLoaded(mraidInterstitial: MraidInterstitial) {
        ((trackEventInfoHolders as FullScreenAdObject.a).a_4 as AdProcessCallback).processLoadSuccess()
    }

    /**
     * Wraps iabError.b in a util Error and reports it through the form listener's c together with
     * the HTML ad form from eventTracker.
     */
    override fun onMraidAdViewExpired(mraidAdView: MraidAdView, iabError: IabError) {
        val error = io.bidmachine.util.Error(iabError.b)
        (trackEventInfoHolders as io.bidmachine.rendering.internal.controller.f.b)
            .c(eventTracker as io.bidmachine.rendering.internal.adform.html.a, error)
    }

    /**
     * Hands the wrapped error straight to the HTML ad form and does not go through the form
     * listener.
     */
    override fun onMraidAdViewLoadFailed(mraidAdView: MraidAdView, iabError: IabError) {
        val error = io.bidmachine.util.Error(iabError.b)
        (eventTracker as io.bidmachine.rendering.internal.adform.html.a).a(error)
    }

    /**
     * Tells the HTML ad form in eventTracker that the page commit became visible, through its D
     * method.
     */
    override fun onMraidAdViewPageCommitVisible(mraidAdView: MraidAdView) {
        (eventTracker as io.bidmachine.rendering.internal.adform.html.a).D()
    }

    /**
     * Calls the listener's b with the ad form whatever the success flag is. The URL and WebView
     * are not used.
     */
    override fun onMraidAdViewPageLoaded(mraidAdView: MraidAdView, url: String, webView: WebView, success: Boolean) {
        (trackEventInfoHolders as io.bidmachine.rendering.internal.controller.f.b)
            .b(eventTracker as io.bidmachine.rendering.internal.adform.html.a)
    }

    /**
     * Reports the show failure through the ad form's own g.b, passing the form itself along with
     * the wrapped error.
     */
    override fun onMraidAdViewShowFailed(mraidAdView: MraidAdView, iabError: IabError) {
        val error = io.bidmachine.util.Error(iabError.b)
        val adForm = eventTracker as io.bidmachine.rendering.internal.adform.html.a
        adForm.g.b(adForm, error)
    }

    override fun onMraidAdViewShown(mraidAdView: MraidAdView) {
        /* no-op */
    }

    override fun onMraidLoadedIntention(mraidAdView: MraidAdView) {
        /* no-op */
    }

    override fun onOpenPrivacySheet(mraidAdView: MraidAdView, params: PrivacySheetParams?) {
        /* no-op */
    }

    /**
     * ClickPostMethod combines the ad callback and the click callback. UrlHandler.openUrl decides
     * how to open the URL with the Context from eventTracker.
     */
    override fun onOpenUrl(mraidInterstitial: MraidInterstitial, url: String, iabClickCallback: IabClickCallback) {
        val method = ClickPostMethod(trackEventInfoHolders as UnifiedFullscreenAdCallback, iabClickCallback)
        UrlHandler.openUrl(eventTracker as Context, url, method)
    }

    /**
     * Click data is computed only when a click point exists. listOfNotNull drops a null, so the
     * arguments are [url] or [url, data].
     */
    override fun onOpenUrlIntention(mraidAdView: MraidAdView, url: String, clickPoint: Point?) {
        val data = if (clickPoint != null) androidx.webkit.WebViewFeature.toClickData(mraidAdView, clickPoint) else null
        (delegate as io.bidmachine.rendering.internal.event.b).a(EventType.OnNavigate, url, listOfNotNull(url, data))
    }

    override fun onPlayVideo(mraidInterstitial: MraidInterstitial, url: String?) {
        /* no-op */
    }

    override fun onPlayVideoIntention(mraidAdView: MraidAdView, url: String?) {
        /* no-op */
    }

    /**
     * Role 23. Every failure path posts FAIL to the listener on the UI thread: missing metadata, a
     * status other than 200 or 204 read from limit (so 301 fails), or a final URL from trimmer
     * that cannot be parsed.
     */
    override fun onReceived(responseMetadata: Splitter?) {
        val listener = trackEventInfoHolders as io.bidmachine.rendering.internal.deeplinkprocessor.a.a
        val result = ProcessUrlResult.FAIL
        if (responseMetadata == null) {
            UiUtils.onUiThreadWithArgSafely(result, listener)
            return
        }
        val statusCode = responseMetadata.limit
        if (statusCode != 200 && statusCode != 204) {
            UiUtils.onUiThreadWithArgSafely(result, listener)
            return
        }
        val url = (responseMetadata.trimmer as URL).toURI().toString()
        // Any Throwable from parseUri is turned into null, so a bad URL reaches the FAIL branch
        // below instead of propagating.
        val uri: Uri? = try {
            parseUri(url)
        } catch (e: Throwable) {
            null
        }
        if (uri == null) {
            UiUtils.onUiThreadWithArgSafely(result, listener)
            return
        }
        val processor = eventTracker as io.bidmachine.rendering.internal.deeplinkprocessor.c
        val context = delegate as Context
        // When the processor accepts the URI, it opens the URI using the top Activity if that weak
        // reference is still alive, and otherwise the application context. Any other URI goes to
        // UrlHandler.openUrl with the application context.
        if (processor.a(uri)) {
            val activity = weakTopActivity?.get() as Activity?
            processor.a(activity ?: context, uri, listener)
        } else {
            UrlHandler.openUrl(context, uri, listener)
        }
    }

    /**
     * Converts the IabError, possibly null, and reports the show failure through the process
     * callback in a_4.
     */
    override fun onShowFailed(mraidInterstitial: MraidInterstitial, iabError: IabError?) {
        val error = p_2.toBMError(iabError)
        ((trackEventInfoHolders as io.bidmachine.internal.e).a_4 as AdProcessCallback).processShowFail(error)
    }

    /**
     * Reports the shown state through the same process callback in a_4.
     */
    override fun onShown(mraidInterstitial: MraidInterstitial) {
        ((trackEventInfoHolders as io.bidmachine.internal.e).a_4 as AdProcessCallback).processShown()
    }

    /**
     * Mirrors onCalendarEvent: it reports the click first, then hands the parsed URL to
     * UrlHandler.c with a wrapper around iabClickCallback.
     */
    override fun onStorePicture(mraidInterstitial: MraidInterstitial, url: String, iabClickCallback: IabClickCallback) {
        (trackEventInfoHolders as UnifiedFullscreenAdCallback).onAdClicked()
        val listener = `MraidBannerAdListener$onCalendarEvent$1`(iabClickCallback, 1)
        val context = eventTracker as Context
        UrlHandler.c.a(context, parseUri(url), listener)
    }

    /**
     * Forwarded with no click point, so the OnNavigate event carries only the URL.
     */
    override fun onStorePictureIntention(mraidAdView: MraidAdView, url: String) {
        onOpenUrlIntention(mraidAdView, url, null)
    }

    override fun onSuccess(result: String?) {
        /* no-op */
    }

    /**
     * Sends the flag both as the event value and as the only element of the argument list.
     */
    override fun onSyncCustomCloseIntention(mraidAdView: MraidAdView, value: Boolean) {
        (delegate as io.bidmachine.rendering.internal.event.b).a(EventType.OnUseCustomClose, value, listOf(value))
    }

    /**
     * Role 26. The target comes from eventTracker, and the temp directory comes from
     * trackEventInfoHolders or, when that is null, the app cache directory. Failing to get or
     * create the directory throws IllegalStateException before any network read.
     */
    @Throws(IOException::class)
    override fun process(urlConnection: HttpURLConnection): File {
        val file = eventTracker as File
        var tempDir = trackEventInfoHolders as File?
        if (tempDir == null) {
            tempDir = (delegate as Context).cacheDir
        }
        if (tempDir == null) {
            throw IllegalStateException("Can't create temp file, temp dir is null")
        }
        tempDir.mkdirs()
        if (!tempDir.exists()) {
            throw IllegalStateException("Can't create temp dir " + tempDir.path)
        }
        // A nanoTime suffix gives each call its own temp name, so downloads running at the same
        // time into the same directory do not write into each other's temp files.
        val tempFile = File(tempDir, "temp" + System.nanoTime())
        // A length the server did not state reads as -1. No copy can match that, so such responses
        // always end in the size-mismatch exception.
        val contentLength = urlConnection.contentLength.toLong()
        try {
            // Download into a temp file first, then move it to the target file.
            val copied = urlConnection.inputStream.use { input ->
                FileOutputStream(tempFile).use { output -> input.copyTo(output, 8192) }
            }
            // The copied byte count must equal the stated length exactly. A truncated body throws
            // here and the temp file is deleted by the catch below.
            if (copied != contentLength) {
                throw IllegalStateException("The downloaded file size does not match the stated size")
            }
            file.parentFile?.mkdirs()
            val parent = file.parentFile
            if (parent == null || !parent.exists()) {
                throw IllegalStateException("Can't create target file dir " + file.parentFile?.path)
            }
            // A failed rename is still accepted when existsSafely reports the target and it is
            // nonempty. For example, a file already placed by another download satisfies the check
            // and is returned.
            if (!tempFile.renameTo(file) && !(Options.Companion.existsSafely(file) && file.length() > 0L)) {
                throw IllegalStateException("Can't rename temp file")
            }
            return file
        } catch (e: Throwable) {
            // Every failure, including the size and rename checks above, deletes the partial temp
            // file before rethrowing, so temp files do not pile up.
            Options.Companion.deleteFile(tempFile)
            throw e
        }
    }

    /**
     * The controller is updated only when the codec was actually in the set, so removing an
     * unknown or already-removed codec does nothing. When delegate holds no controller, only the
     * set changes.
     */
    fun removeMediaCodec(codec: MediaCodec) {
        if ((eventTracker as HashSet<MediaCodec>).remove(codec)) {
            (delegate as LoudnessCodecController?)?.removeMediaCodec(codec)
        }
    }

    /**
     * Works in two parts. First it sends to event configurations when there is no error or when
     * the error's trackError is true. Then it pings URLs: Error URLs on failure and the event
     * type's URLs on success. An error with trackError false therefore sends nothing, and only the
     * URL lists are looked up.
     */
    override fun trackEvent(
        trackingObject: TrackingObject,
        trackEventType: TrackEventType,
        trackEventInfo: TrackEventInfo?,
        adsType: AdsType?,
        error: BMError?,
        eventData: EventData?
    ) {
        val events = eventTracker as Events
        if (error == null || error.trackError) {
            val finishTimeMs: Long
            val startTimeMs: Long
            // Without event info, the start and finish times are the same current timestamp, so
            // the reported duration is zero.
            if (trackEventInfo != null) {
                finishTimeMs = trackEventInfo.finishTimeMs
                startTimeMs = trackEventInfo.startTimeMs
            } else {
                startTimeMs = System.currentTimeMillis()
                finishTimeMs = startTimeMs
            }
            val isBillable: Boolean
            val networkName: String?
            val price: Double?
            val customParams: com.explorestack.protobuf.Struct?
            if (eventData != null) {
                isBillable = eventData.isBillable
                networkName = eventData.networkName
                price = eventData.price
                customParams = eventData.customParamsBuilder?.build()
            } else {
                networkName = null
                price = null
                customParams = null
                isBillable = false
            }
            val actionValue = trackEventType.actionValue
            // Fall back to the default configuration when the object's own one did not send the event.
            if (!Events.trySendEvent(
                    trackingObject.eventConfiguration, actionValue, isBillable, startTimeMs, finishTimeMs,
                    adsType, networkName, price, customParams, error
                )
            ) {
                // The default configuration comes from the handlers of the Events object in
                // eventTracker.
                Events.trySendEvent(
                    events.handlers as AdExtension.EventConfiguration, actionValue, isBillable,
                    startTimeMs, finishTimeMs, adsType, networkName, price, customParams, error
                )
            }
        }
        if (error != null) {
            val sessionObject = trackingObject as SessionTrackingObject
            val errorUrls = j.a(sessionObject, TrackEventType.Error)
            val trackingErrorUrls = j.a(sessionObject, TrackEventType.TrackingError)
            val actionValue = trackEventType.actionValue
            // Error URLs are pinged only when the error asks to be tracked. Each URL is built with
            // the action value and the error's code, and a tracking failure is reported through z
            // with the TrackingError URLs.
            if (errorUrls != null && error.trackError) {
                Logger.d(`j$$ExternalSyntheticLambda0`(actionValue, error, 0))
                for (url in errorUrls as List<String>) {
                    j.a(j.a(url, trackEventInfo, actionValue, error.code, null), z(trackingErrorUrls, trackEventInfo))
                }
            }
        } else {
            val sessionObject = trackingObject as SessionTrackingObject
            val urls = j.a(sessionObject, trackEventType)
            val trackingErrorUrls = j.a(sessionObject, TrackEventType.TrackingError)
            if (urls != null) {
                Logger.d(`j$$ExternalSyntheticLambda1`(trackEventType, 0))
                // Each URL is built with code -1 and the event data. Its failure callback is a new
                // role-13 handler, so a failed ping is reported to the TrackingError URLs through
                // onFail.
                for (url in urls as List<String>) {
                    j.a(
                        j.a(url, trackEventInfo, trackEventType.actionValue, -1, eventData),
                        MultiRoleAdHandler(trackingErrorUrls, trackEventInfo, trackEventType, 13)
                    )
                }
            }
        }
    }

    /**
     * The dialog context comes from the first available of: the MRAID view's Activity, the view's
     * own context, or the Context in eventTracker. The sheet is then shown with the given params.
     */
    override fun onOpenPrivacySheet(mraidInterstitial: MraidInterstitial, params: PrivacySheetParams?) {
        val mraidView = mraidInterstitial.d
        val context: Context? = if (mraidView == null) null else (mraidView.peekActivity() ?: mraidView.context)
        val dialogContext = Utils.findDialogContext(context ?: eventTracker as Context, null)
        com.moloco.sdk.internal.j.show(dialogContext, params)
    }

    /**
     * Role 24. The animation config is read from pair.channel and the job list from pair.job. An
     * empty list calls onFinished immediately and launches nothing. Otherwise onFinished is passed
     * into the coroutine block, which runs on the dispatcher from eventTracker inside the scope
     * from trackEventInfoHolders.
     */
    fun launchViewActions(
        view: View,
        preLoad: Boolean,
        inAdQueue: Boolean,
        pair: WriterJob,
        onFinished: (() -> Unit)?
    ) {
        val channel = pair.channel as HeadersReader
        val jobs = pair.job as ArrayList<*>
        if (jobs.isEmpty()) {
            onFinished?.invoke()
            return
        }
        val block = io.bidmachine.rendering.internal.e.a(inAdQueue, jobs, view, this, channel, preLoad, onFinished, null)
        (trackEventInfoHolders as CIOMultipartDataBase).launch(
            eventTracker as CoroutineDispatcher,
            block = block as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Same launch pattern as a(): the block gets the publisher, the listener from
     * trackEventInfoHolders and the error, and is launched on publisher.j.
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
     * Role 19. Each call wraps the data source in a new input that becomes delegate. Once an
     * extractor has been chosen, later calls only swap the input and return, so the sniffing and
     * the extractor's init run once.
     */
    @Throws(IOException::class)
    fun init(
        dataSource: DataSource,
        uri: Uri,
        responseHeaders: Map<String, List<String>>,
        position: Long,
        length: Long,
        output: ProgressiveMediaPeriod
    ) {
        val input = DefaultExtractorInput(dataSource, position, length)
        delegate = input
        if (trackEventInfoHolders as Extractor? != null) {
            return
        }
        val extractors = (eventTracker as ExtractorsFactory).createExtractors(uri, responseHeaders)
        val sniffFailures = ImmutableList.builderWithExpectedSize<Any>(extractors.size)
        // A single candidate is taken without sniffing, so a wrong format is only found later when
        // that extractor reads.
        if (extractors.size == 1) {
            trackEventInfoHolders = extractors[0]
        } else {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        trackEventInfoHolders = extractor
                        break
                    }
                    // Failure details are collected only from extractors that returned false. An
                    // EOFException during sniffing counts as no match and contributes no details.
                    sniffFailures.addAll(extractor.sniffFailureDetails)
                } catch (e: EOFException) {
                    // Try the next extractor.
                } finally {
                    // Sniffing must leave the read position where it started unless an extractor
                    // was chosen. Resetting the peek position gives the next candidate the same
                    // view of the stream.
                    Log.checkState(trackEventInfoHolders as Extractor? != null || input.position == position)
                    input.peekBufferPosition = 0
                }
            }
            // When no candidate matched, an UnrecognizedInputFormatException names every extractor
            // tried, joined with commas.
            if (trackEventInfoHolders as Extractor? == null) {
                val message = "None of the available extractors (" + Joiner(", ").join(
                    Lists.transform(ImmutableList.copyOf(extractors), `DefaultHlsPlaylistTracker$$ExternalSyntheticLambda0`(16))
                ) + ") could read the stream."
                val failures = sniffFailures.build()
                val exception = UnrecognizedInputFormatException(message, null, false, 1)
                ImmutableList.copyOf(failures)
                throw exception
            }
        }
        (trackEventInfoHolders as Extractor).init(output)
    }

    /**
     * General constructor. Takes the role and the three slot values as given. trackEvent uses it
     * with role 13 to build failure callbacks.
     */
    constructor(eventTracker: Any?, trackEventInfoHolders: Any?, delegate: Any?, roleId: Int) {
        this.roleId = roleId
        this.eventTracker = eventTracker
        this.trackEventInfoHolders = trackEventInfoHolders
        this.delegate = delegate
    }

    /**
     * Role 23. It keeps only the application context, so the handler does not hold the Activity
     * passed in. The processor and listener may be null, but onReceived casts them as non-null.
     */
    constructor(
        context: Context,
        processor: io.bidmachine.rendering.internal.deeplinkprocessor.c?,
        listener: io.bidmachine.rendering.internal.deeplinkprocessor.a.a?
    ) {
        roleId = 23
        this.eventTracker = processor
        this.trackEventInfoHolders = listener
        delegate = context.applicationContext
    }

    override fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c) {
        val publisher = eventTracker as com.moloco.sdk.internal.publisher.d
        publisher.j.launch(
            block = com.moloco.sdk.internal.publisher.d.d.a.b(
                publisher, trackEventInfoHolders as com.moloco.sdk.internal.publisher.f, internalError, null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Role 12. Keeps the Context, the fullscreen ad callback and the optional ad-object params
     * that onClose posts to the UI thread.
     */
    constructor(context: Context?, callback: UnifiedFullscreenAdCallback, adObjectParams: io.bidmachine.internal.q?) {
        roleId = 12
        this.eventTracker = context
        this.trackEventInfoHolders = callback
        this.delegate = adObjectParams
    }

    /**
     * Role 2. delegate starts as an AtomicBoolean set to false.
     */
    constructor(lifecycle: Lifecycle, observer: ApplicationLifecycleObserver?) {
        roleId = 2
        this.eventTracker = lifecycle
        this.trackEventInfoHolders = observer
        delegate = AtomicBoolean(false)
    }

    /**
     * Role 6. delegate starts as a k cache object built from literal arguments. getBidTokenStatus
     * reads it, and updateBidTokenCache may replace it.
     */
    constructor(database: com.moloco.sdk.acm.db.a?, timeProvider: J?) {
        roleId = 6
        this.eventTracker = database
        this.trackEventInfoHolders = timeProvider
        delegate = com.moloco.sdk.internal.services.bidtoken.k("", "", com.moloco.sdk.internal.services.bidtoken.e.a)
    }

    /**
     * Role 1, used by perform. It keeps the metrics request sender, the DAO and the headers lambda
     * that is passed on with each request.
     */
    constructor(
        metricsRequest: com.moloco.sdk.acm.http.f,
        metricsDAO: com.moloco.sdk.acm.db.e,
        ignored: io.bidmachine.iab.mraid.c?,
        headers: `a$$ExternalSyntheticLambda0`
    ) {
        roleId = 1
        this.eventTracker = metricsRequest
        this.trackEventInfoHolders = metricsDAO
        this.delegate = headers
    }

    /**
     * Role 3. The crash-service provider is stored as a lambda and called only when reportCrash
     * finds an SDK frame, so the service is looked up at crash time rather than at construction.
     */
    constructor(
        timeProviderService: J,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.b,
        crashReportingServiceProvider: () -> Any?
    ) {
        roleId = 3
        this.eventTracker = timeProviderService
        this.trackEventInfoHolders = httpClient
        this.delegate = crashReportingServiceProvider
    }

    /**
     * Reads the filter list from eventTracker, the recorder from delegate, and from
     * trackEventInfoHolders a role-3 handler whose provider yields the crash service. The loop
     * body never uses the filter itself, so an empty list goes straight to the final "App Crashed"
     * log.
     */
    fun reportCrash(crash: Throwable) {
        for (filter in eventTracker as List<com.moloco.sdk.internal.error.crash.filters.b>) {
            // Walk the cause chain (at most 20 levels, no cycles) looking for SDK frames.
            val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            var depth = 0
            var cause: Throwable? = crash
            // Stops after 20 throwables or at the first repeat. The identity set catches cycles:
            // for A caused by B caused by A, the walk visits A and B, and then add(A) returns
            // false.
            while (cause != null && depth < 20 && seen.add(cause)) {
                for (element in cause.stackTrace) {
                    val className = element.className
                    // At the first frame whose class p_2.b accepts, it logs, counts the detection
                    // and tries to report. The method then returns, so the final "App Crashed" log
                    // is skipped even when no report is made.
                    if (com.moloco.sdk.internal.error.crash.p_2.b(className)) {
                        MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                        val recorder = delegate as com.moloco.sdk.acm.recorder.a
                        recorder.recordCountEvent(CountEvent("crash_detected"))
                        val reporter = trackEventInfoHolders as MultiRoleAdHandler
                        MolocoLogger.error("ErrorReportingApi", "SDK Crashed", crash)
                        val service = (reporter.delegate as () -> Any?).invoke() as com.moloco.sdk.internal.error.crash.m?
                        if (service != null && service.q.compareAndSet(false, true)) {
                            try {
                                val config = service.r
                                // Both early returns in this block still pass through finally,
                                // which clears the in-progress flag.
                                if (config == null) {
                                    MolocoLogger.debug("CrashReportingService", "onCrash ignored \u2014 reporting not enabled")
                                    return
                                }
                                if (com.moloco.sdk.internal.error.crash.m.b(crash)) {
                                    MolocoLogger.debug(
                                        "CrashReportingService",
                                        "onCrash ignored \u2014 crash originates in the crash pipeline (self-crash guard)"
                                    )
                                    return
                                }
                                val metrics = service.l
                                // A failure while counting the event is swallowed, so metrics
                                // problems cannot stop the crash from being captured.
                                try {
                                    metrics.a.recordCountEvent(CountEvent("moloco_crash_detected"))
                                } catch (e: Throwable) {
                                }
                                val report = service.b_3.a(
                                    crash,
                                    Thread.currentThread(),
                                    config.job as com.moloco.sdk.internal.error.crash.model.c,
                                    (service.m_2.invoke() as Number).toLong()
                                )
                                // The time provider is called again here, so the persisted
                                // timestamp can differ slightly from the one inside the report.
                                val rowId = service.c.a(
                                    report,
                                    (config.job as com.moloco.sdk.internal.error.crash.model.c).e,
                                    config.channel as String,
                                    (service.m_2.invoke() as Number).toLong()
                                )
                                // Only a persisted row can be queued. When
                                // WebViewFeature.b(service.f) is true, the row is stored but not
                                // queued through service.d.
                                if (rowId != null) {
                                    val skipEnqueue = androidx.webkit.WebViewFeature.b(service.f)
                                    MolocoLogger.info(
                                        "CrashReportingService",
                                        "Moloco crash captured \u2014 eventId=" + report.t + ", rowId=" + rowId +
                                            ", endpoint=" + config.channel as String + ", wmEnqueue=" + !skipEnqueue
                                    )
                                    if (!skipEnqueue) {
                                        service.d.a(rowId, 0L, report.t, 2)
                                    }
                                    return
                                }
                                MolocoLogger.warn(
                                    "CrashReportingService",
                                    "Moloco crash captured but not persisted (eventId=" + report.t + ")"
                                )
                            } catch (e: Throwable) {
                                // Any exception while building or persisting the report is counted
                                // under "on_crash" and logged. It is never rethrown to the crash
                                // handler.
                                service.l.a("on_crash")
                                MolocoLogger.error("CrashReportingService", "Crash reporting failed", e)
                            } finally {
                                service.q.set(false)
                            }
                        }
                        return
                    }
                }
                cause = cause.cause
                depth++
            }
        }
        MolocoLogger.error("CrashHandlerService", "App Crashed")
    }

    /**
     * Role 8. delegate holds the HttpClient that fetchUrl uses for its requests.
     */
    constructor(
        connectivityService: com.moloco.sdk.internal.services.u,
        errorReportingService: com.moloco.sdk.internal.error.c,
        httpClient: HttpClient
    ) {
        roleId = 8
        this.eventTracker = connectivityService
        this.trackEventInfoHolders = errorReportingService
        this.delegate = httpClient
    }

    /**
     * Role 11. Keeps the application context and builds an InstallReferrerClient from it. The
     * client is only built here, not connected.
     */
    constructor(installInfoProvider: InstallInfoProvider?, context: Context) {
        roleId = 11
        this.delegate = installInfoProvider
        val applicationContext = context.applicationContext
        eventTracker = applicationContext
        trackEventInfoHolders = InstallReferrerClient.newBuilder(applicationContext).build()
    }

    /**
     * Role 22. Connects the MRAID ad-view callbacks to the HTML ad form, the form listener and the
     * optional event handler.
     */
    constructor(
        htmlAdForm: io.bidmachine.rendering.internal.adform.html.a,
        adFormListener: io.bidmachine.rendering.internal.controller.f.b,
        eventHandler: io.bidmachine.rendering.internal.event.b?
    ) {
        roleId = 22
        this.eventTracker = htmlAdForm
        this.trackEventInfoHolders = adFormListener
        this.delegate = eventHandler
    }

    /**
     * Role 25. Stores the gradient type, direction and color list, each of which may be null.
     */
    constructor(type: GradientType?, direction: GradientDirection?, colors: List<*>) {
        roleId = 25
        this.eventTracker = type
        this.trackEventInfoHolders = direction
        this.delegate = colors
    }

    /**
     * Role 0. Starts with an empty ConcurrentHashMap in trackEventInfoHolders and a new j in
     * delegate.
     */
    constructor(events: Events?) {
        roleId = 0
        this.eventTracker = events
        trackEventInfoHolders = ConcurrentHashMap<Any, Any>()
        delegate = j()
    }

    /**
     * Role 9. delegate is a lazy value, so the wrapped lambda runs on the first read, not here.
     */
    constructor(filters: Set<*>?, recorder: com.moloco.sdk.acm.recorder.a?) {
        roleId = 9
        this.eventTracker = filters
        this.trackEventInfoHolders = recorder
        delegate = lazy(`ib$$ExternalSyntheticLambda8`(this, 20))
    }

    /**
     * Role 10. Stores both lists and a VAST value built by n.b() in delegate.
     */
    constructor(first: List<*>?, second: List<*>?) {
        roleId = 10
        val vastTracker = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.n.b()
        this.eventTracker = first
        this.trackEventInfoHolders = second
        delegate = vastTracker
    }

    /**
     * Role 26, used by process. A null temp directory makes process fall back to the cache
     * directory of the application context kept here.
     */
    constructor(context: Context, file: File, tempDir: File?) {
        roleId = 26
        this.eventTracker = file
        this.trackEventInfoHolders = tempDir
        delegate = context.applicationContext
    }

    /**
     * Role 21. Starts the output array as all nulls, with one slot per caption format.
     * createTracks fills it in list order.
     */
    constructor(closedCaptionFormats: List<*>) {
        roleId = 21
        this.eventTracker = closedCaptionFormats
        trackEventInfoHolders = arrayOfNulls<TrackOutput>(closedCaptionFormats.size)
        delegate = zzdn(`ExoPlayerImplInternal$$ExternalSyntheticLambda3`(this, 23))
    }

    /**
     * Role 20. Only the Format is set here. init later supplies the adjuster in
     * trackEventInfoHolders and the track in delegate.
     */
    constructor(sampleMimeType: String?) {
        roleId = 20
        val builder = Format.Builder()
        builder.containerMimeType = MimeTypes.normalizeMimeType("video/mp2t")
        builder.sampleMimeType = MimeTypes.normalizeMimeType(sampleMimeType)
        eventTracker = Format(builder)
    }

    /**
     * Role 24 builds a scope on the shared dispatcher with a SupervisorJob, so one failed child
     * coroutine does not cancel the others. It also builds a synchronized weak map that
     * playAnimations keys by view. Every other role gets an empty MediaCodec set and the default
     * listener, and delegate stays null.
     */
    constructor(roleId: Int) {
        this.roleId = roleId
        when (roleId) {
            24 -> {
                val dispatchers = io.bidmachine.rendering.internal.j.j
                val dispatcher = dispatchers.f.value as CoroutineDispatcher
                eventTracker = dispatcher
                trackEventInfoHolders = CoroutineScope(SupervisorJob() + dispatcher)
                delegate = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
            else -> {
                val listener =
                    `LoudnessCodecController$LoudnessParameterUpdateListener$$ExternalSyntheticLambda0`.DEFAULT
                eventTracker = HashSet<MediaCodec>()
                trackEventInfoHolders = listener
            }
        }
    }

    /**
     * Role 19. No extractor or input exists until init runs, so getCurrentInputPosition returns -1
     * until then.
     */
    constructor(extractorsFactory: ExtractorsFactory) {
        roleId = 19
        this.eventTracker = extractorsFactory
    }

    /**
     * Role 14. Sonic starts at unity speed and pitch, with every audio format unset and all
     * buffers empty. The chain is the given processors followed by silence skipping and then
     * sonic. For example, two processors give a chain of four, with the new ones at indices 2 and
     * 3.
     */
    constructor(processors: Array<AudioProcessor>) {
        roleId = 14
        val silenceSkippingProcessor = SilenceSkippingAudioProcessor()
        val sonicProcessor = SonicAudioProcessor()
        sonicProcessor.speed = 1.0f
        sonicProcessor.pitch = 1.0f
        val notSet = AudioProcessor.AudioFormat.NOT_SET
        sonicProcessor.pendingInputAudioFormat = notSet
        sonicProcessor.pendingOutputAudioFormat = notSet
        sonicProcessor.inputAudioFormat = notSet
        sonicProcessor.outputAudioFormat = notSet
        val buffer = AudioProcessor.EMPTY_BUFFER
        sonicProcessor.buffer = buffer
        sonicProcessor.shortBuffer = buffer.asShortBuffer()
        sonicProcessor.outputBuffer = buffer
        sonicProcessor.pendingOutputSampleRate = -1
        // The given processors, followed by silence skipping and sonic processing.
        val chain = arrayOfNulls<AudioProcessor>(processors.size + 2)
        eventTracker = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        trackEventInfoHolders = silenceSkippingProcessor
        delegate = sonicProcessor
        chain[processors.size] = silenceSkippingProcessor
        chain[processors.size + 1] = sonicProcessor
    }

    /**
     * Role 1 uploads stored metrics. Every other role registers the lifecycle observer on the
     * immediate main dispatcher and returns success even when registration fails.
     */
    suspend fun perform(): Result<Any> {
        return when (roleId) {
            1 -> {
                val metricsDAO = trackEventInfoHolders as com.moloco.sdk.acm.db.e
                // The stored events are read inside a database transaction through the DAO lambda,
                // so the list comes from one consistent read.
                val events = metricsDAO.a.withTransaction(
                    `Kb$$ExternalSyntheticLambda0`(metricsDAO, 28) as suspend () -> List<com.moloco.sdk.acm.db.b>
                )
                com.moloco.sdk.acm.services.e.b("RequestAndPurgeDB", "${events.size} events processed.")
                val timerEvents = ArrayList<Any>()
                val countEvents = ArrayList<Any>()
                // Events whose c timestamp is 720 seconds old or older are dropped. For example,
                // one from 13 minutes ago is 780000 ms old, which is at least 720000, so it is
                // skipped.
                for (entity in events) {
                    // Stale events are skipped.
                    if (System.currentTimeMillis() - entity.c >= 720L * 1000) {
                        continue
                    }
                    val value = entity.e
                    val tags = entity.f
                    val name = entity.b
                    // The event kind picks the builder: 1 builds a count event and 2 a timer
                    // event. A missing value leaves the count or elapsed time at its builder
                    // default.
                    when (com.moloco.sdk.acm.eventprocessing.b.a.`$SwitchMap$com$moloco$sdk$acm$db$c`[entity.d.ordinal]) {
                        1 -> {
                            val builder = MetricsRequest.PostMetricsRequest.CountEvent.newBuilder()
                            builder.`setName$1`(name)
                            builder.addAllTags(tags)
                            if (value != null) {
                                // The count goes through Long before it is truncated to Int, so
                                // large values wrap.
                                builder.setCount(value.toLong().toInt())
                            }
                            countEvents.add(builder.build())
                        }
                        2 -> {
                            val builder = MetricsRequest.PostMetricsRequest.TimerEvent.newBuilder()
                            builder.`setName$2`(name)
                            builder.`addAllTags$1`(tags)
                            if (value != null) {
                                builder.setElapsedTimeMillis(value.toLong())
                            }
                            timerEvents.add(builder.build())
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                val request = com.moloco.sdk.acm.http.d(countEvents, timerEvents)
                // The request object is built first, but it is sent only when at least one event
                // survived the age filter. Otherwise the result is success with a message.
                if (countEvents.isEmpty() && timerEvents.isEmpty()) {
                    return Result.success("No metrics to process")
                }
                val result = (eventTracker as com.moloco.sdk.acm.http.f).a(request, delegate as `a$$ExternalSyntheticLambda0`)
                if (result.isSuccess) {
                    com.moloco.sdk.acm.services.e.b("RequestAndPurgeDB", "Request Success")
                }
                val failure = result.exceptionOrNull()
                if (failure != null) {
                    com.moloco.sdk.acm.services.e.a("RequestAndPurgeDB", "Request failure: " + failure.message, null, 12)
                }
                // Success and failure are only logged, and the sender's Result is returned
                // unchanged.
                result
            }
            else -> {
                try {
                    withContext(
                        Dispatchers.Main.immediate,
                        com.moloco.sdk.acm.services.c.b(this, null) as suspend CoroutineScope.() -> Any?
                    )
                } catch (error: LinkageError) {
                    // ensureActive rethrows when the coroutine was cancelled, so a cancelled
                    // registration is not reported as success.
                    coroutineContext.ensureActive()
                    com.moloco.sdk.acm.services.e.b(
                        "ApplicationLifecycleObserver", 8,
                        "Unable to register lifecycle observer [process=" + com.moloco.sdk.acm.services.e.c + ']',
                        error
                    )
                } catch (error: IllegalStateException) {
                    coroutineContext.ensureActive()
                    com.moloco.sdk.acm.services.e.b(
                        "ApplicationLifecycleObserver", 8,
                        "Unable to register lifecycle observer [process=" + com.moloco.sdk.acm.services.e.c + ']',
                        error
                    )
                }
                Result.success(Unit)
            }
        }
    }

    /**
     * Role 17. delegate starts null, so the first hasNext reads from the queue or the reader.
     */
    constructor(pendingLines: ArrayDeque<*>?, reader: BufferedReader?) {
        roleId = 17
        this.trackEventInfoHolders = pendingLines
        this.eventTracker = reader
    }

    /**
     * Role 15. Must be called on a thread with a Looper, otherwise myLooper()!! throws. The
     * routing listener is kept in delegate, and its callbacks are delivered on this thread.
     */
    constructor(audioTrack: AudioTrack, receiver: zzenu?) {
        roleId = 15
        this.eventTracker = audioTrack
        this.trackEventInfoHolders = receiver
        val listener = `DefaultAudioSink$OnRoutingChangedListenerApi24$$ExternalSyntheticLambda0`(this, 1)
        delegate = listener
        audioTrack.addOnRoutingChangedListener(listener, Handler(Looper.myLooper()!!))
    }

    /**
     * Role 16. Also requires a Looper on the calling thread, because the Handler is bound to it.
     */
    constructor(audioSink: DefaultAudioSink?) {
        roleId = 16
        this.delegate = audioSink
        eventTracker = Handler(Looper.myLooper()!!)
        trackEventInfoHolders = zzsy(this, 3)
    }

    /**
     * Role 6. Returns NEEDS_REFRESH for an empty cached token, a token that fails to parse, or one
     * for which MathKt.a reports true at the current time. Otherwise it checks whether the token
     * is close to its end.
     */
    suspend fun getBidTokenStatus(): com.moloco.sdk.internal.services.bidtoken.B {
        if ((delegate as com.moloco.sdk.internal.services.bidtoken.k).a.length == 0) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: ${Thread.currentThread().name}] cached bidToken is empty, needs refresh"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.NEEDS_REFRESH
        }
        val token = (delegate as com.moloco.sdk.internal.services.bidtoken.k).a
        val parsed = withContext(
            com.moloco.sdk.internal.bidtoken.d.a,
            com.moloco.sdk.internal.bidtoken.c.a(token, null) as suspend CoroutineScope.() -> Any?
        )
        if (parsed is com.moloco.sdk.internal.x.a) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: ${Thread.currentThread().name}] Failed to parse cached token for expiration, needs refresh"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.NEEDS_REFRESH
        }
        if (parsed !is com.moloco.sdk.internal.x.b) {
            throw NoWhenBranchMatchedException()
        }
        val bidToken = parsed.b as com.moloco.sdk.internal.bidtoken.a
        val currentTimeMillis = System.currentTimeMillis()
        if (kotlin.math.MathKt.a(bidToken, currentTimeMillis)) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: ${Thread.currentThread().name}] Bid token expired, needs refresh"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.NEEDS_REFRESH
        }
        // bidToken.a is converted from seconds to milliseconds and compared with a 15-minute
        // window. For example, now at 1_000_000 ms and a value of 1_600 s give 1_600_000 ms, a
        // difference of 600000 ms, which is within 900000 ms, so the result is EXPIRING.
        val expiryTimeMillis = TimeUnit.SECONDS.toMillis(bidToken.a)
        val nearExpiryThresholdMillis = TimeUnit.MINUTES.toMillis(15L)
        val expiring = !kotlin.math.MathKt.a(bidToken, currentTimeMillis) &&
            expiryTimeMillis - currentTimeMillis <= nearExpiryThresholdMillis
        MolocoLogger.debugBuildLog(
            "ServerBidTokenCache",
            "[sbt] currentTimeInMillis: $currentTimeMillis, expiryTimeMillis: $expiryTimeMillis, " +
                "nearExpiryThresholdMillis: $nearExpiryThresholdMillis, expiring: $expiring"
        )
        if (expiring) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: ${Thread.currentThread().name}] Bid token is near expiry. It will expire soon"
            )
            return com.moloco.sdk.internal.services.bidtoken.B.EXPIRING
        }
        MolocoLogger.info("ServerBidTokenCache", "[Thread: ${Thread.currentThread().name}] Bid token has not expired")
        MolocoLogger.info(
            "ServerBidTokenCache",
            "[Thread: ${Thread.currentThread().name}] Bid token doesn't need refresh"
        )
        return com.moloco.sdk.internal.services.bidtoken.B.NO_REFRESH_NEEDED
    }

    /**
     * An empty cached token is replaced without parsing. A new token that fails to parse never
     * replaces the cache. If the cached token fails to parse, any parsable new token replaces it.
     */
    suspend fun updateBidTokenCache(serverBidTokenCache: com.moloco.sdk.internal.services.bidtoken.k) {
        logDebug("[Thread: ${Thread.currentThread().name}] Acquired lock, checking for new token expiry")
        if ((delegate as com.moloco.sdk.internal.services.bidtoken.k).a == "") {
            delegate = serverBidTokenCache
            logDebug("[Thread: ${Thread.currentThread().name}] Updated cache with new bidToken as existing token was empty")
            return
        }
        val newResult = withContext(
            com.moloco.sdk.internal.bidtoken.d.a,
            com.moloco.sdk.internal.bidtoken.c.a(serverBidTokenCache.a, null) as suspend CoroutineScope.() -> Any?
        )
        if (newResult !is com.moloco.sdk.internal.x.b) {
            logDebug("[Thread: ${Thread.currentThread().name}] New token parsing failed. Cache not updated.")
            return
        }
        val newBidToken = newResult.b as com.moloco.sdk.internal.bidtoken.a
        val currentResult = withContext(
            com.moloco.sdk.internal.bidtoken.d.a,
            com.moloco.sdk.internal.bidtoken.c.a((delegate as com.moloco.sdk.internal.services.bidtoken.k).a, null)
                as suspend CoroutineScope.() -> Any?
        )
        if (currentResult is com.moloco.sdk.internal.x.b) {
            val currentBidToken = currentResult.b as com.moloco.sdk.internal.bidtoken.a
            // Only a token that expires later replaces the cached one.
            if (newBidToken.a > currentBidToken.a) {
                delegate = serverBidTokenCache
                logDebug("[Thread: ${Thread.currentThread().name}] Updated cache with new bidToken")
            } else {
                logDebug(
                    "[Thread: ${Thread.currentThread().name}] New token's expiration is not greater than the existing token's expiration. Cache not updated."
                )
            }
        } else {
            delegate = serverBidTokenCache
            logDebug("[Thread: ${Thread.currentThread().name}] Current token parsing failed. Updated cache with new bidToken")
        }
    }

    /**
     * A null view launches nothing. Otherwise the e.e block for the view runs on the dispatcher
     * from eventTracker inside the scope from trackEventInfoHolders.
     */
    fun runViewLoad(view: View?) {
        if (view == null) {
            return
        }
        val block = io.bidmachine.rendering.internal.e.e(this, view, null)
        (trackEventInfoHolders as CIOMultipartDataBase).launch(
            eventTracker as CoroutineDispatcher,
            block = block as suspend CoroutineScope.() -> Unit
        )
    }

    companion object {
        /**
         * Builds one AnimatorSet whose interpolator and duration come from the config, in whole
         * milliseconds. It plays all the animators together, records the set in the role-24 map
         * under the view, and starts it.
         */
        @JvmStatic
        fun playAnimations(
            handler: MultiRoleAdHandler,
            view: View,
            config: HeadersReader,
            effects: ArrayList<*>,
            animators: List<Animator>,
            onEnd: Function1<*, *>
        ) {
            val set = AnimatorSet()
            set.interpolator = (config.source as AnimationEasing).createInterpolator()
            set.duration = Duration.getInWholeMilliseconds_impl(config.headerLimit)
            // Layers are handled only when every effect supports them.
            if (effects.all { (it as AnimationEffect).isApplicableWithLayers() }) {
                set.addListener(io.bidmachine.rendering.internal.q(view))
            }
            set.playTogether(animators)
            val animations = handler.delegate as MutableMap<View, AnimatorSet>
            // Listeners are called in the order they were added. The map listener h therefore runs
            // before u, which receives onEnd.
            set.addListener(io.bidmachine.rendering.internal.h(view, animations))
            set.addListener(io.bidmachine.rendering.internal.u(onEnd, view))
            animations[view] = set
            set.start()
        }

        /**
         * Builds a GET request for the URL, with a retry configuration bound to this handler, and
         * runs it on the HttpClient in delegate through Tag.fetchResponse.
         */
        @JvmStatic
        suspend fun fetchUrl(handler: MultiRoleAdHandler, url: String): Any? {
            val builder = HttpRequestBuilder()
            builder.url(url)
            builder.retry(`HttpClientKt$$ExternalSyntheticLambda0`(handler, 6) as HttpRequestRetryConfig.() -> Unit)
            builder.method = HttpMethod.Get
            return Tag(builder, handler.delegate as HttpClient).fetchResponse()
        }

        /**
         * Prefixes every message with the thread name and "[sbt]" and logs it under the
         * ServerBidTokenCache tag through debugBuildLog.
         */
        @JvmStatic
        fun logDebug(message: String) {
            MolocoLogger.debugBuildLog(
                "ServerBidTokenCache",
                "[Thread: ${Thread.currentThread().name}][sbt] $message"
            )
        }
    }
}
