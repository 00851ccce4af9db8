/*
 * Packs many small callbacks into one Runnable: the constructor stores a number that picks the
 * task and two untyped arguments, and run() casts the arguments and hands them to the matching
 * private handler. The handlers cover SDK start-up, passing ad load results and paid events to
 * listeners, opening MRAID clicks, watching the network type, and media playback callbacks such as
 * playback info updates, player messages, media metrics, analytics, HLS playlist reloads and video
 * size changes. The runnable keeps no state beyond the three constructor values, and each handler
 * works only on the objects passed in. The caller must pair each number with arguments of the
 * expected types, because a mismatch throws ClassCastException only when run executes.
 */
package io.bidmachine

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import coil.ComponentRegistry
import com.google.ads.mediation.zze
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.zzedo
import com.google.android.gms.internal.ads.zzel
import com.google.android.gms.internal.ads.zzjd
import com.google.android.gms.internal.ads.zzlt
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import io.bidmachine.ads.networks.gam_dynamic.InternalAdLoadData
import io.bidmachine.ads.networks.gam_dynamic.WaterfallLoader.AdLoadListener
import io.bidmachine.core.Logger
import io.bidmachine.iab.mraid.MraidClick
import io.bidmachine.internal.H
import io.bidmachine.internal.o
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.VideoSize
import io.bidmachine.media3.common.util.Consumer
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.common.util.NetworkTypeObserver
import io.bidmachine.media3.common.util.Util
import io.bidmachine.media3.exoplayer.ExoPlaybackException
import io.bidmachine.media3.exoplayer.ExoPlayerImpl
import io.bidmachine.media3.exoplayer.`ExoPlayerImpl$$ExternalSyntheticLambda16`
import io.bidmachine.media3.exoplayer.ExoPlayerImpl.ComponentListener
import io.bidmachine.media3.exoplayer.`ExoPlayerImpl$ComponentListener$$ExternalSyntheticLambda5`
import io.bidmachine.media3.exoplayer.ExoPlayerImpl.MediaSourceHolderSnapshot
import io.bidmachine.media3.exoplayer.ExoPlayerImplInternal
import io.bidmachine.media3.exoplayer.`ExoPlayerImplInternal$$ExternalSyntheticLambda3`
import io.bidmachine.media3.exoplayer.PlaybackInfo
import io.bidmachine.media3.exoplayer.PlayerMessage
import io.bidmachine.media3.exoplayer.PlaylistTimeline
import io.bidmachine.media3.exoplayer.analytics.`DefaultAnalyticsCollector$$ExternalSyntheticLambda1`
import io.bidmachine.media3.exoplayer.analytics.MediaMetricsListener
import io.bidmachine.media3.exoplayer.audio.`AudioRendererEventListener$EventDispatcher$$ExternalSyntheticLambda0`
import io.bidmachine.media3.exoplayer.audio.MediaCodecAudioRenderer
import io.bidmachine.media3.exoplayer.hls.HlsMediaChunk
import io.bidmachine.media3.exoplayer.hls.HlsMediaPeriod
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper
import io.bidmachine.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker.MediaPlaylistBundle
import io.bidmachine.media3.exoplayer.source.MediaSource.MediaPeriodId
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaPeriod
import io.bidmachine.media3.exoplayer.video.DefaultVideoSink
import io.bidmachine.media3.extractor.Ac4Util.Ac4Presentation
import io.bidmachine.media3.extractor.SeekMap
import io.bidmachine.tracking.`EventTrackerImpl$$ExternalSyntheticLambda0`
import io.bidmachine.util.Tag
import io.bidmachine.util.optLong
import io.bidmachine.util.putLongOrRemove
import io.bidmachine.utils.BMError
import io.bidmachine.utils.task.BackgroundTaskManager
import io.ktor.utils.io.WriterJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.concurrent.Executor
import kotlin.ranges.RangesKt

/**
 * classId picks the handler, and f0 and f1 are that handler's two arguments in order. All three
 * are fixed at construction, so running the same instance again repeats the same work on the same
 * objects.
 */
class BidMachineSdkRunnable0(
    val classId: Int,
    val f0: Any?,
    val f1: Any?,
) : Runnable {

    /**
     * Builds the task for number 10, storing the click as f0 and the context as f1 so run10
     * receives them in that order.
     */
    constructor(context: Context, click: MraidClick) : this(10, click, context)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Numbers 0 to 28 each have their own handler, and any other value, including negatives,
        // falls through to run29. Each cast happens here at run time, so arguments of the wrong
        // type throw ClassCastException from run().
        when (classId) {
            0 -> run0(f0 as k, f1 as Context)
            1 -> run1(f0 as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d.c, f1 as AdValue)
            2 -> run2(f0 as zze, f1 as LoadAdError)
            3 -> run3(f0 as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.a.c, f1 as AdValue)
            4 -> run4(f0 as io.bidmachine.ads.networks.gam.versions.v21_0_0.d.a, f1 as AdManagerInterstitialAd?)
            5 -> run5(f0 as io.bidmachine.ads.networks.gam.versions.v21_0_0.d.a, f1 as LoadAdError)
            6 -> run6(f0 as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c.c, f1 as AdValue)
            7 -> run7(f0 as zzedo, f1 as LoadAdError)
            8 -> run8(f0 as zzedo, f1 as RewardedAd?)
            9 -> run9(f0 as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d.c, f1 as AdValue)
            10 -> run10(f0 as MraidClick, f1 as Context)
            11 -> run11(f0 as ComponentRegistry.Builder, f1)
            12 -> run12(f0 as NetworkTypeObserver, f1 as Context)
            13 -> run13(f0 as io.bidmachine.rendering.internal.x.a, f1 as Context)
            14 -> run14(f0 as ExoPlayerImpl, f1 as zzlt)
            15 -> run15(f0 as ExoPlayerImplInternal, f1 as PlayerMessage)
            16 -> run16(f0 as MediaMetricsListener, f1 as NetworkEvent?)
            17 -> run17(f0 as MediaMetricsListener, f1 as PlaybackMetrics?)
            18 -> run18(f0 as MediaMetricsListener, f1 as TrackChangeEvent?)
            19 -> run19(f0 as MediaMetricsListener, f1 as PlaybackStateEvent?)
            20 -> run20(f0 as MediaMetricsListener, f1 as PlaybackErrorEvent?)
            21 -> run21(f0 as WriterJob, f1 as zzjd)
            22 -> run22(f0 as k.b, f1 as Ac4Presentation?)
            23 -> run23(f0 as HlsSampleStreamWrapper, f1 as HlsMediaChunk)
            24 -> run24(f0 as MediaPlaylistBundle, f1 as Uri?)
            25 -> run25(f0 as Consumer<Any?>, f1)
            26 -> run26(f0 as ProgressiveMediaPeriod, f1 as SeekMap?)
            27 -> run27(f0 as WriterJob, f1)
            28 -> run28(f0 as Tag, f1 as VideoSize?)
            else -> run29(f0 as Tag, f1 as zzjd)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun run0(sdk: k, context: Context) {
        // Every step runs inside one catch-all block. A failure is logged through Logger.w and not
        // rethrown, but all steps after the failing one are skipped.
        try {
            Debugger.setup(context)

            // Replaces the field a of sdk.f with an H built around the default SharedPreferences
            // of this context.
            val settings = sdk.f
            settings.a = H(PreferenceManager.getDefaultSharedPreferences(context))

            val preferencesObserver = sdk.k
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Registers the listener before the first manual pass below, so a key changed later is
            // still reported. The loop then pushes the current values of the first seven entries
            // of z.a through the same observer, which requires z.a to hold at least seven keys.
            preferences.registerOnSharedPreferenceChangeListener(preferencesObserver.a_5 as s.a)
            val keys = z.a
            for (i in 0 until 7) {
                preferencesObserver.a(preferences, keys[i])
            }

            val googlePlayServicesAvailable = sdk.n_2
            // compareAndSet lets only the first caller that flips the flag from false to true
            // submit the background task. If the executor rejects the task, the exception is
            // swallowed and the flag stays true, so the task is not submitted again.
            if (googlePlayServicesAvailable.a.compareAndSet(false, true)) {
                val backgroundTaskManager = p_2.a() as BackgroundTaskManager
                val task = `e$$ExternalSyntheticLambda0`(
                    0,
                    context,
                    googlePlayServicesAvailable
                )
                try {
                    backgroundTaskManager.executor.execute(task)
                } catch (t: Throwable) {
                }
            }

            sdk.D.a(`u$$ExternalSyntheticLambda0`(sdk.D.c, 0))

            // Runs only while sdk.A still holds 0. The stored timestamp is reused when present,
            // and otherwise the current time is stored first. For example, an empty store yields
            // 0, so the current time, say 1_000, is saved under first_app_launch_ms and copied
            // into sdk.A.
            if (sdk.A == 0L) {
                val sharedPrefs = n.F(context)
                var ts = sharedPrefs.optLong("first_app_launch_ms", 0L)
                if (ts == 0L) {
                    ts = System.currentTimeMillis()
                    sharedPrefs.putLongOrRemove("first_app_launch_ms", ts)
                }
                sdk.A = ts
            }

            sdk.r.initialize(context)

            // Core networks are registered before the asynchronous network initialization starts,
            // so that initialization can see them.
            NetworkRegistry.registerCoreNetworks()
            NetworkRegistry.initializeNetworksAsync(context, null)

            sdk.v()
            sdk.D.c()

            val io = o.b
            Logger.d("BidMachine", "Init Kt")
            // Launches the coroutine built by o.a(2, null) in the scope o.b, after all the
            // synchronous setup above has finished.
            io.launch(block = o.a(2, null) as suspend CoroutineScope.() -> Unit)
        } catch (t: Throwable) {
            Logger.w(t)
        }
    }

    private fun run1(holder: io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d.c, adValue: AdValue) {
        // Converts the Google AdValue with the v22_0_0 converter before passing it to the holder's
        // paid-event callback.
        holder.a.onPaidEvent(io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.e.a(adValue))
    }

    /**
     * Every load error is reported as BMError.NoFill, keeping the original error code and message.
     */
    private fun run2(loadCallback: zze, error: LoadAdError) {
        (loadCallback.zzb as AdLoadListener).onAdLoadFailed(
            loadCallback.zza as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.a,
            BMError(BMError.NoFill, error.code, error.message)
        )
    }

    private fun run3(holder: io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.a.c, adValue: AdValue) {
        holder.a.onPaidEvent(io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.e.a(adValue))
    }

    /**
     * A null ad still counts as loaded, with null data. When an ad is present, its load data is
     * made from the result of e.a, given a fixed list of names and the ad, plus the text of its
     * response info.
     */
    private fun run4(
        loadCallback: io.bidmachine.ads.networks.gam.versions.v21_0_0.d.a,
        interstitialAd: AdManagerInterstitialAd?
    ) {
        var data: InternalAdLoadData? = null
        if (interstitialAd != null) {
            val adImpressionValue =
                interstitialAd.let {
                    io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.e.a(
                        arrayOf("zzc", "zza", "a", "a", "k", "ae"),
                        it
                    )
                }
            val response = interstitialAd.responseInfo.toString()
            data = InternalAdLoadData(adImpressionValue, response)
        }
        // The ad object is told first, and the listener second, so the listener sees an ad that
        // already holds the data.
        val ad: InternalAd = loadCallback.a as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c
        ad.onAdLoaded(data)
        (loadCallback.b as AdLoadListener).onAdLoaded(ad, data)
    }

    private fun run5(loadCallback: io.bidmachine.ads.networks.gam.versions.v21_0_0.d.a, error: LoadAdError) {
        (loadCallback.b as AdLoadListener).onAdLoadFailed(
            loadCallback.a as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c,
            BMError(BMError.NoFill, error.code, error.message)
        )
    }

    private fun run6(holder: io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c.c, adValue: AdValue) {
        holder.a.onPaidEvent(io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.e.a(adValue))
    }

    /**
     * Same failure path as run2, except that the ad is cast to the v23_0_0.d type.
     */
    private fun run7(loadCallback: zzedo, error: LoadAdError) {
        (loadCallback.zzb as AdLoadListener).onAdLoadFailed(
            loadCallback.zza as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d,
            BMError(BMError.NoFill, error.code, error.message)
        )
    }

    /**
     * Same flow as run4 for rewarded ads, except that it passes a shorter list of names to e.a and
     * takes the ad and listener from zza and zzb.
     */
    private fun run8(loadCallback: zzedo, rewardedAd: RewardedAd?) {
        var data: InternalAdLoadData? = null
        if (rewardedAd != null) {
            val adImpressionValue =
                rewardedAd.let {
                    io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.e.a(
                        arrayOf("zzb", "zza", "b", "k", "ae"),
                        it
                    )
                }
            val response = rewardedAd.responseInfo.toString()
            data = InternalAdLoadData(adImpressionValue, response)
        }
        val ad: InternalAd = loadCallback.zza as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d
        ad.onAdLoaded(data)
        (loadCallback.zzb as AdLoadListener).onAdLoaded(ad, data)
    }

    private fun run9(holder: io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d.c, adValue: AdValue) {
        holder.a.onPaidEvent(io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.e.a(adValue))
    }

    private fun run10(mraidClick: MraidClick, context: Context) {
        // Stores the AudioManager in RangesKt.audioManager before the click opens. The cast is
        // nullable, so a missing audio service stores null instead of throwing.
        RangesKt.audioManager = context
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        mraidClick.open()
    }

    @Suppress("UNCHECKED_CAST")
    private fun run11(builder: ComponentRegistry.Builder, value: Any?) {
        // Always stores the new value, but only a change triggers notifications. When the value
        // differs from the previous one, it must be an Int, or the cast throws.
        val previous = builder.fetcherFactories
        builder.fetcherFactories = value
        if (previous != value) {
            val keyers = builder.keyers as `ExoPlayerImpl$$ExternalSyntheticLambda16`
            val intValue = value as Int
            val exoPlayerImpl = keyers.`f$0`
            // Checks the calling thread first, then sends message type 10 with the new value to
            // renderer types 1 and 2. Only after that does it notify player listeners with event
            // 21.
            exoPlayerImpl.verifyApplicationThread()
            exoPlayerImpl.sendRendererMessage(1, 10, intValue)
            exoPlayerImpl.sendRendererMessage(2, 10, intValue)
            exoPlayerImpl.listeners.sendEvent(
                21,
                `EventTrackerImpl$$ExternalSyntheticLambda0`(intValue, 5) as ListenerSet.Event<Player.Listener>
            )
        }
    }

    private fun run12(observer: NetworkTypeObserver, context: Context) {
        // Listens for the connectivity-change broadcast. The receiver wraps this observer, so
        // every broadcast reaches it.
        val filter = IntentFilter()
        @Suppress("DEPRECATION")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        val receiver = io.bidmachine.rendering.internal.x.a(observer, 20)
        context.registerReceiver(receiver, filter)
    }

    private fun run13(receiver: io.bidmachine.rendering.internal.x.a, context: Context) {
        val observer = receiver.a as NetworkTypeObserver
        // Reads the current network type from the connectivity service. A missing service gives 0,
        // as networkTypeFor shows.
        val networkType = networkTypeFor(context.getSystemService("connectivity") as ConnectivityManager?)
        // On API 31 and above, a result of 5 first tries the telephony callback. If that succeeds,
        // the method returns without updating the observer here. If apply returns false, the code
        // falls through and reports the value 5 directly.
        if (Util.SDK_INT >= 31 &&
            networkType == 5 &&
            apply(context, observer)
        ) {
            return
        }
        observer.updateNetworkType(networkType)
    }

    private fun run14(impl: ExoPlayerImpl, playbackInfoUpdate: zzlt) {
        // Each update acknowledges zzb pending operations. The update is applied only once the
        // count reaches 0, so updates that arrive while other operations are still pending change
        // only the count and the pending discontinuity flags.
        impl.pendingOperationAcks -= playbackInfoUpdate.zzb
        val positionDiscontinuityReason = playbackInfoUpdate.zzd
        // A discontinuity in any of the acknowledged updates is remembered until the final update,
        // which reads the stored reason.
        if (playbackInfoUpdate.zzc) {
            impl.pendingDiscontinuityReason = positionDiscontinuityReason
            impl.pendingDiscontinuity = true
        }
        if (impl.pendingOperationAcks == 0) {
            val timeline = (playbackInfoUpdate.zza as PlaybackInfo).timeline
            // When the timeline goes from non-empty to empty, the masking index is reset to -1 and
            // the masking position to 0.
            if (!impl.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                impl.maskingWindowIndex = -1
                impl.maskingWindowPositionMs = 0
            }
            if (!timeline.isEmpty()) {
                val placeholders = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                // The new playlist timeline must have one child timeline per media source
                // snapshot, and checkState enforces this before each snapshot receives the
                // timeline at its own index.
                Log.checkState(placeholders.size == impl.mediaSourceHolderSnapshots.size)
                for (it in placeholders.indices) {
                    (impl.mediaSourceHolderSnapshots.get(it) as MediaSourceHolderSnapshot).timeline = placeholders.get(it)
                }
            }
            val positionDiscontinuity: Boolean
            val positionDiscontinuityUs: Long
            if (impl.pendingDiscontinuity) {
                // A discontinuity is reported only if the period changed or the start position
                // differs from the current position, even when one was pending.
                positionDiscontinuity =
                    !(playbackInfoUpdate.zza as PlaybackInfo).periodId.equals(impl.playbackInfo.periodId) ||
                            (playbackInfoUpdate.zza as PlaybackInfo).discontinuityStartPositionUs != impl.playbackInfo.positionUs
                positionDiscontinuityUs =
                    if (positionDiscontinuity) {
                        // An empty timeline or an ad period uses the start position as it is.
                        // Otherwise, the period's offset in its window is added to it. For
                        // example, an offset of 2_000_000 and a start of 500_000 give 2_500_000
                        // microseconds.
                        if (timeline.isEmpty() || (playbackInfoUpdate.zza as PlaybackInfo).periodId.isAd) {
                            (playbackInfoUpdate.zza as PlaybackInfo).discontinuityStartPositionUs
                        } else {
                            timeline.getPeriodByUid((playbackInfoUpdate.zza as PlaybackInfo).periodId.periodUid, impl.period).positionInWindowUs + (playbackInfoUpdate.zza as PlaybackInfo).discontinuityStartPositionUs
                        }
                    } else {
                        -9_223_372_036_854_775_807L
                    }
            } else {
                positionDiscontinuity = false
                positionDiscontinuityUs = -9_223_372_036_854_775_807L
            }
            // The pending flag is cleared before updatePlaybackInfo, so a later update starts with
            // no pending discontinuity.
            impl.pendingDiscontinuity = false
            impl.updatePlaybackInfo(
                playbackInfoUpdate.zza as PlaybackInfo,
                1,
                positionDiscontinuity,
                impl.pendingDiscontinuityReason,
                positionDiscontinuityUs,
                -1,
                false
            )
        }
    }

    private fun run15(internal: ExoPlayerImplInternal, message: PlayerMessage) {
        try {
            synchronized(message) {}
            // A cancelled message is dropped without being handled or marked as processed.
            if (message.isCanceled) {
                return
            }
            try {
                // The finally block marks the message as processed even when handleMessage throws.
                // An ExoPlaybackException is logged and then rethrown wrapped in a
                // RuntimeException.
                message.target.handleMessage(message.type, message.payload)
            } finally {
                message.markAsProcessed(true)
            }
        } catch (e: ExoPlaybackException) {
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            throw RuntimeException(e)
        }
    }

    private fun run16(mediaMetricsListener: MediaMetricsListener, networkEvent: NetworkEvent?) {
        // This handler and the next four each hand one metrics object to the playback session. A
        // null argument throws NullPointerException at the !! operator instead of being skipped.
        mediaMetricsListener.playbackSession.reportNetworkEvent(networkEvent!!)
    }

    private fun run17(mediaMetricsListener: MediaMetricsListener, playbackMetrics: PlaybackMetrics?) {
        mediaMetricsListener.playbackSession.reportPlaybackMetrics(playbackMetrics!!)
    }

    private fun run18(mediaMetricsListener: MediaMetricsListener, trackChangeEvent: TrackChangeEvent?) {
        mediaMetricsListener.playbackSession.reportTrackChangeEvent(trackChangeEvent!!)
    }

    private fun run19(mediaMetricsListener: MediaMetricsListener, playbackStateEvent: PlaybackStateEvent?) {
        mediaMetricsListener.playbackSession.reportPlaybackStateEvent(playbackStateEvent!!)
    }

    private fun run20(mediaMetricsListener: MediaMetricsListener, playbackErrorEvent: PlaybackErrorEvent?) {
        mediaMetricsListener.playbackSession.reportPlaybackErrorEvent(playbackErrorEvent!!)
    }

    private fun run21(writerJob: WriterJob, eventData: zzjd) {
        synchronized(eventData) {}
        val componentListener = writerJob.job as ComponentListener
        val analyticsCollector = componentListener.`this$0`.analyticsCollector
        // Stamps the event with a time built from the tracker's heartbeatInfo, then sends it with
        // id 1013.
        analyticsCollector.sendEvent(
            analyticsCollector.generateEventTime(analyticsCollector.mediaPeriodQueueTracker.heartbeatInfo as MediaPeriodId?),
            1013,
            `DefaultAnalyticsCollector$$ExternalSyntheticLambda1`(18)
        )
    }

    private fun run22(callback: k.b, presentation: Ac4Presentation?) {
        // The event is posted to the dispatcher's handler. If there is no handler, the
        // presentation is dropped without being reported.
        val eventDispatcher = (callback.a as MediaCodecAudioRenderer).eventDispatcher
        val handler = eventDispatcher.channel as Handler?
        if (handler != null) {
            handler.post(`AudioRendererEventListener$EventDispatcher$$ExternalSyntheticLambda0`(eventDispatcher, presentation, 9))
        }
    }

    /**
     * Looks up the playlist bundle by the chunk's playlist URL and reloads it with true. A bundle
     * must already exist for that URL, or the non-null cast fails.
     */
    private fun run23(hlsSampleStreamWrapper: HlsSampleStreamWrapper, hlsMediaChunk: HlsMediaChunk) {
        (
                (hlsSampleStreamWrapper.callback.a as HlsMediaPeriod).playlistTracker.playlistBundles[hlsMediaChunk.playlistUrl] as MediaPlaylistBundle
            ).loadPlaylist(true)
    }

    private fun run24(mediaPlaylistBundle: MediaPlaylistBundle, uri: Uri?) {
        // Clears the loadPending flag before the immediate load, so the bundle is no longer marked
        // as waiting while this load runs.
        mediaPlaylistBundle.loadPending = false
        mediaPlaylistBundle.loadPlaylistImmediately(uri)
    }

    private fun run25(consumer: Consumer<Any?>, obj: Any?) {
        // Passes the stored value to the consumer unchanged. Null is allowed by the type.
        consumer.accept(obj)
    }

    private fun run26(progressiveMediaPeriod: ProgressiveMediaPeriod, seekMap: SeekMap?) {
        // Passes the seek map, which may be null, straight to the media period.
        progressiveMediaPeriod.setSeekMap(seekMap)
    }

    private fun run27(writerJob: WriterJob, obj: Any?) {
        (writerJob.job as DefaultVideoSink).listener
    }

    /**
     * The new size is stored on the player before event 25 is sent. That way, any listener that
     * reads the player's videoSize during the event sees the new value.
     */
    private fun run28(tag: Tag, videoSize: VideoSize?) {
        val exoPlayerImpl = (tag.`tag$delegate` as ComponentListener).`this$0`
        exoPlayerImpl.videoSize = videoSize
        exoPlayerImpl.listeners.sendEvent(25, `ExoPlayerImpl$ComponentListener$$ExternalSyntheticLambda5`(videoSize))
    }

    private fun run29(tag: Tag, eventData: zzjd) {
        synchronized(eventData) {}
        val componentListener = tag.`tag$delegate` as ComponentListener
        val analyticsCollector = componentListener.`this$0`.analyticsCollector
        // The event time is computed once and shared by the event itself and the callback sent
        // with id 1020, so both carry the same timestamp.
        val eventTime = analyticsCollector.generateEventTime(analyticsCollector.mediaPeriodQueueTracker.heartbeatInfo as MediaPeriodId?)
        analyticsCollector.sendEvent(
            eventTime,
            1020,
            `ExoPlayerImplInternal$$ExternalSyntheticLambda3`(eventTime, eventData, 15)
        )
    }

    companion object {
        // Maps the active connection to a NetworkTypeObserver network type.
        @Suppress("DEPRECATION")
        private fun networkTypeFor(connectivityManager: ConnectivityManager?): Int {
            // A missing manager and a SecurityException while reading the active network both give
            // 0.
            if (connectivityManager == null) {
                return 0
            }
            val networkInfo = try {
                connectivityManager.activeNetworkInfo
            } catch (e: SecurityException) {
                return 0
            }
            // No active network, or one that is not connected, gives 1 without looking at the
            // type.
            if (networkInfo == null || !networkInfo.isConnected) {
                return 1
            }
            // Connection type 1 maps to 2. Types 0, 4 and 5 are then split by subtype. For
            // example, type 0 with subtype 13 gives 5, subtype 2 gives 3, and an unlisted subtype
            // gives 6.
            return when (networkInfo.type) {
                1 -> 2
                0, 4, 5 -> when (networkInfo.subtype) {
                    1, 2 -> 3
                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                    13 -> 5
                    18 -> 2
                    // Subtype 20 gives 0 below API 29 and 9 from API 29 on.
                    20 -> if (Util.SDK_INT < 29) 0 else 9
                    else -> 6
                }
                // Among the remaining types, 6 maps to 5, 9 maps to 7, and all others map to 8.
                6 -> 5
                9 -> 7
                else -> 8
            }
        }

        // Returns false when the telephony callback cannot be registered.
        private fun apply(context: Context, observer: NetworkTypeObserver): Boolean =
            try {
                // Registers the callback on the observer's background executor and then
                // unregisters it. It returns true only if both calls succeed, and any
                // RuntimeException, including a failed cast of the service, gives false.
                val telephonyManager = context.getSystemService("phone") as TelephonyManager
                val callback = zzel(observer, 3)
                telephonyManager.registerTelephonyCallback(
                    observer.backgroundExecutor as Executor,
                    callback
                )
                telephonyManager.unregisterTelephonyCallback(callback)
                true
            } catch (e: RuntimeException) {
                false
            }
    }
}
