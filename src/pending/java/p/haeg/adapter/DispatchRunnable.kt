/*
 * Runs one of sixteen fixed actions, or a fallback, on three captured values, with classId
 * choosing the action. Each branch casts the values to the types it expects, so a value of the
 * wrong type throws ClassCastException when run, not when constructed. The branches forward ad
 * analysis, viewability, click and verification callbacks, update media and surface state, fill
 * request and signal builders, and open URLs. Nothing is shared between runs apart from the
 * captured values.
 */
package p.haeg.adapter

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import android.view.SurfaceView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.listeners.AHAnalyze
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.zzmh
import com.google.common.collect.ImmutableList
import com.google.firebase.iid.GmsRpc
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener
import com.pgl.ssdk.`ab$$ExternalSyntheticApiModelOutline0`
import com.unity3d.player.`UnityGameManager$$ExternalSyntheticApiModelOutline0`
import io.bidmachine.AdvertisingDataManager
import io.bidmachine.DeviceInfo
import io.bidmachine.media3.common.Timeline
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import io.bidmachine.media3.exoplayer.source.MediaSource
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.measurer.BaseCompositeMeasurer
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.model.UrlMediaSource
import io.bidmachine.util.Error
import io.bidmachine.util.Executable
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.UiUtils
import io.bidmachine.util.UtilsKt
import io.bidmachine.util.viewabilitytracker.model.ActionEvent
import io.ktor.events.Events
import io.ktor.utils.io.WriterJob
import java.lang.reflect.Method
import kotlin.UnsignedKt
import kotlin.math.MathKt
import kotlin.random.RandomKt
import net.pubnative.lite.sdk.UserAgentProvider
import net.pubnative.lite.sdk.viewability.baseom.BaseViewabilityManager
import org.slf4j.helpers.Util
import sg.bigo.ads.D0.`a$$ExternalSyntheticApiModelOutline0`

/**
 * Runnable that runs one of several actions on its captured values, selected by [classId].
 */
class DispatchRunnable(
    first: Any?, second: Any?, third: Any?, val classId: Int
) : Runnable {
    /**
     * Hold the constructor arguments as given; what each one must be depends on classId.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    init {
        this.first = first
        this.second = second
        this.third = third
    }

    override fun run() {
        // Any classId outside 0 to 15 falls through to the else branch, which expects a Method as
        // first.
        when (classId) {
            0->{
                (first as AdAnalyzer).onAnalyzed(second as AHAnalyze, third as AdAnalyzedInfo)
            }

            1->{
                // The collector is reached through first's zzc field, so first must hold a
                // DefaultAnalyticsCollector there.
                val zzmhVar = first as zzmh
                val mediaPeriodQueue: ImmutableList<MediaSource.MediaPeriodId> = (second as ImmutableList.Builder<MediaSource.MediaPeriodId>).build()
                val mediaPeriodId = third as MediaSource.MediaPeriodId?

                val dac = zzmhVar.zzc as DefaultAnalyticsCollector
                val advancedPlayer = dac.player

                val mediaPeriodQueueTracker = dac.mediaPeriodQueueTracker

                // The built queue is copied into the tracker's metadata.
                mediaPeriodQueueTracker.metadata = ImmutableList.copyOf(mediaPeriodQueue)
                // For an empty queue the head and third fields are left as they were. Example: for
                // queue [A, B] and third C, heartbeatInfo becomes A and firebaseInstallations
                // becomes C, and C must then be non-null or the !! throws.
                if (!mediaPeriodQueue.isEmpty()) {
                    mediaPeriodQueueTracker.heartbeatInfo = mediaPeriodQueue[0]
                    mediaPeriodQueueTracker.firebaseInstallations = mediaPeriodId!!
                }

                // Filled only while unset, so an existing value is kept across runs.
                if (mediaPeriodQueueTracker.userAgentPublisher == null) {
                    mediaPeriodQueueTracker.userAgentPublisher = GmsRpc.findCurrentPlayerMediaPeriodInQueue(
                        advancedPlayer, mediaPeriodQueueTracker.metadata as ImmutableList<MediaSource.MediaPeriodId>,
                        mediaPeriodQueueTracker.heartbeatInfo as MediaSource.MediaPeriodId?,
                        mediaPeriodQueueTracker.app as Timeline.Period
                    )
                }

                // Runs on every call, whether the queue was empty or not.
                mediaPeriodQueueTracker.updateMediaPeriodTimelines(advancedPlayer.currentTimeline)
            }

            2 ->{
                val events = first as Events
                val surfaceView = second as SurfaceView
                val surfaceControl = surfaceView.rootSurfaceControl
                // When the surface view has no root surface control, the whole branch is skipped,
                // including the third Runnable.
                if (surfaceControl != null) {
                    val syncGroup = `a$$ExternalSyntheticApiModelOutline0`.m()
                    events.handlers = syncGroup
                    // checkState fails if the control cannot be added to the new group.
                    Log.checkState(syncGroup.add(surfaceControl, Runnable { }))
                    (third as Runnable).run()
                    `UnityGameManager$$ExternalSyntheticApiModelOutline0`.m(surfaceControl, `ab$$ExternalSyntheticApiModelOutline0`.m())
                }
            }

            3 -> {
                val threadProvider = first as FullScreenAd
                val listener = threadProvider.c
                // A null listener makes this a no-op; the event and error may both be null.
                listener?.onViewabilityEvent(threadProvider, second as ActionEvent?, third as Error?)
            }
            4 -> {
                val adView = first as AdView
                val adViewListener = adView.n
                // Same as the previous branch, but for an AdView and its listener in n.
                adViewListener?.onViewabilityEvent(adView, second as ActionEvent?, third as Error?)
            }
            5 -> {
                val adView = first as AdView
                val adViewListener = adView.n
                // Forwards a click with an optional system component and click data to the view's
                // listener.
                adViewListener?.onAdClicked(adView, second as SystemComponent?, third as ClickData?)
            }
            6 -> {
                var str = second as String
                val adForm = first as io.bidmachine.rendering.internal.adform.video.a
                try {
                    // Any Throwable from here to the end of the try goes to a$1 as an error
                    // converted from it.
                    val player = io.bidmachine.m.a(adForm.i, str)
                    player.h = io.bidmachine.k.b(adForm, 21)
                    adForm.x?.onViewCreated(player.o())
                    adForm.y = player
                    val l = adForm.f.l

                    val adFormExtraRequestParams = third as UrlMediaSource?
                    if (l) {
                        (adForm.e as io.bidmachine.rendering.internal.repository.a).getVideo(adFormExtraRequestParams, adForm.d, Events(adForm, 14))
                        return
                    }
                    // Otherwise the media source is stored on the form before g is told about it.
                    adForm.z = adFormExtraRequestParams
                    adForm.g.b(adForm)
                } catch (th: Throwable) {
                    UnsignedKt.b(th)
                    adForm.`a$1`(UtilsKt.toError(th))
                }
            }
            7 -> {
                val rendered = first as io.bidmachine.rendering.internal.view.f
                val f = rendered.d

                val event = third as io.bidmachine.rendering.internal.event.b.c
                // Does nothing when d is null; the event and WriterJob are then never used.
                if (f != null) {
                    val controller = (f as io.bidmachine.k.b).a as io.bidmachine.rendering.internal.controller.b
                    val writerJob = second as WriterJob
                    controller.k.b(controller.l, writerJob, io.bidmachine.internal.m.a(21, controller, event))
                }
            }
            8 -> {
                val baseCompositeMeasurer = first as BaseCompositeMeasurer
                // The collection is cleared at once, while the Runnable runs later on the
                // handler's thread.
                baseCompositeMeasurer.a.clear()
                (second as Handler).post(third as Runnable)
            }
            9 -> {
                val defaultDeviceIdsRequest = first as io.bidmachine.t
                val initRequestBuilder = second as InitRequest.Builder
                val identifiers = third as io.bidmachine.k
                AdvertisingDataManager.c(defaultDeviceIdsRequest.a)
                val nadId = AdvertisingDataManager.a(defaultDeviceIdsRequest.a)
                // The advertising id is set on every run, after the call on
                // AdvertisingDataManager.
                initRequestBuilder.setIfa(nadId)
                val versionId: String? = identifiers.n_2.b
                // TextUtils.isEmpty is true for null and for an empty string, so Ifv is set only
                // for a non-empty value.
                if (!TextUtils.isEmpty(versionId)) {
                    initRequestBuilder.setIfv(versionId)
                }
            }
            10 -> {
                val deviceInfo = first as DeviceInfo
                val model: String? = deviceInfo.model
                val eventBuilder: MaskedSignals.Builder = second as MaskedSignals.Builder
                val maskedStringExtractor = third as io.bidmachine.internal.v
                // Model and hwv are handled separately, and each is set only when non-null. Each
                // value is serialized, passed through the extractor and wrapped as a proto string
                // value.
                if (model != null) {
                    eventBuilder.setModel(RandomKt.toProtoStringValue(
                        maskedStringExtractor.a(
                            MathKt.protoSerialize(
                                model
                            )
                        )
                    ))
                }
                val hwv: String? = deviceInfo.hwv
                if (hwv != null) {
                    eventBuilder.setHwv(
                        RandomKt.toProtoStringValue(
                            maskedStringExtractor.a(
                                MathKt.protoSerialize(
                                    hwv
                                )
                            )
                        )
                    )
                }
            }
            11 -> {
                val context = first as Context
                val endpoint = Util.findEndpoint(second as String)
                // The endpoint is resolved from the string, and the openUrl result is passed with
                // the optional Executable to the UI-thread helper.
                UiUtils.onUiThreadWithArgSafely(UtilsKt.openUrl(context, endpoint), third as Executable?)
            }
            12 -> {
                val userAgentProvider: UserAgentProvider = first as UserAgentProvider
                // Forwards the provider, context and preferences to a static helper on
                // UserAgentProvider; either of the last two may be null.
                UserAgentProvider.`$r8$lambda$pnSRdUL4n4elDdxH5wXhbUkuMls`(userAgentProvider, second as Context?, third as SharedPreferences?)
            }
            13 -> {
                val application = second as Application?
                val str = third as String?
                BaseViewabilityManager.`$r8$lambda$eKHPUftRH61a9RJ90B0eqpaJXHo`(first as BaseViewabilityManager, application, str)
            }
            14 -> {
                val interstitial = first as AdManagerInterstitialAdapter
                // Reports the verification result for a GAM interstitial to its adapter, with the
                // reason in third.
                interstitial.onInterstitialVerified(second as AdManagerInterstitialAd, third as DirectMediationAdNotVerifyReason)
            }
            15 -> {
                val builder = first as RewardedAdAdapter
                // Reports the verification result for a rewarded ad to its adapter in the same
                // way.
                builder.onRewardedVerified(second as RewardedAd, third as DirectMediationAdNotVerifyReason)
            }
            else -> {
                val method = first as Method
                // Hands the method, an optional Mintegral listener and an optional string to
                // MintegralListenerInvoker.
                MintegralListenerInvoker.callListener(method, second as InterVideoOutListener?, third as String?)
            }
        }
    }
}
