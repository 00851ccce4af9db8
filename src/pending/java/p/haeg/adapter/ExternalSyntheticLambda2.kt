/*
 * Packs many small callbacks into one Function1 type. Each instance holds a case number and two
 * captured values. invoke picks the body by that number, casts the captures and the argument to
 * the types that body needs, and forwards them to mediation, Compose runtime, ad SDK, Ktor or
 * coroutine code. Instances share no state; all state lives in the captured objects. A caller must
 * pair each classId with captures of the matching types, because every branch casts without
 * checking and a mismatch fails with ClassCastException only when invoked.
 */
package p.haeg.adapter

import adsmanager.core.analytics.AnalyticsReporter
import adsmanager.core.analytics.CacheResultAggregator
import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.internal.CacheRequest
import adsmanager.core.mediation.BannerController
import adsmanager.core.mediation.MediationController
import adsmanager.core.mediation.mibefen.MibeFenController
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNodeWrapper
import coil.network.HttpException
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ej
import com.inmobi.media.Hd
import com.inmobi.media.Jg
import com.inmobi.media.sm
import com.inmobi.media.ub
import com.moloco.sdk.internal.publisher.I
import com.moloco.sdk.internal.publisher.K
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.P
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.`b$a`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.`b$b`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.`b$f`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.f
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.x
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.`a$a$c`
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.`a$a$f`
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.`a$a$g`
import com.beltatia.platform_unity.wildlife_ads.IAdCallbacks
import com.beltatia.platform_unity.wildlife_ads.WildlifeAdsUnityBridge
import io.bidmachine.util.conversion.IntTypeConversion
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl

/**
 * One-argument function that runs one of several lambda bodies, selected by [classId],
 * with the two values captured at creation.
 */
class ExternalSyntheticLambda2(
    @JvmField val classId: Int,
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?
) : Function1<Any?, Any?> {

    /**
     * Dispatches on classId to a single branch. Branches that forward to a method return its
     * result, and the others return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Values 0 to 19 each select a fixed branch. Any other value, negative ones included,
        // reaches the else branch and is handled as a mutex unlock.
        return when (classId) {
            0 -> CallbackDispatcher.onCallback(firstCapture as CallbackDispatcher, secondCapture, value)
            1 -> AnalyticsReporter.logCacheResult(
                firstCapture as CacheRequest,
                secondCapture as AnalyticsReporter,
                value as CacheResultAggregator
            )
            // The second capture is passed on as an untyped one-argument function, so its real
            // parameter type is not checked here.
            2 -> MediationController.cacheAdOpportunity(
                firstCapture as MediationController,
                secondCapture as Function1<Any?, Any?>,
                value as AdOpportunityData
            )
            3 -> MediationController.loadAndCacheBanner(
                firstCapture as MediationController,
                secondCapture as String,
                value as BannerController
            )
            4 -> MibeFenController.onFilteredAdsCompleted(
                firstCapture as MibeFenController,
                secondCapture as Deferred<*>,
                value as Throwable?
            )
            // value!! throws NullPointerException on a null argument before anything is recorded.
            // A null scatter set only skips the add.
            5 -> {
                (firstCapture as CompositionImpl).recordWriteOf(value!!)
                (secondCapture as MutableScatterSet<Any?>?)?.add(value)
                Unit
            }
            6 -> {
                val recomposer = firstCapture as Recomposer
                val cause = secondCapture as Throwable?
                val throwable = value as Throwable?
                synchronized(recomposer.stateLock) {
                    // The incoming throwable is attached to cause as suppressed only when both
                    // exist and it is not a CancellationException. A plain cancellation therefore
                    // adds nothing to the stored cause.
                    if (cause != null && throwable != null && throwable !is CancellationException) {
                        cause.addSuppressed(throwable)
                    }
                    // closeCause and the ShutDown state are written under the same lock, so a
                    // reader holding stateLock sees both or neither.
                    recomposer.closeCause = cause
                    recomposer._state.value = Recomposer.State.ShutDown
                }
                Unit
            }
            // Branches 7 to 9 reach different overloads of Hd.a, chosen by the static type of the
            // second capture.
            7 -> Hd.a(firstCapture as Hd, secondCapture as InMobiAdRequestStatus, value as InMobiNative)
            8 -> Hd.a(firstCapture as Hd, secondCapture as AdMetaInfo, value as InMobiNative)
            9 -> Hd.a(firstCapture as Hd, secondCapture as sm, value as InMobiNative)
            10 -> ub.a(firstCapture as ub, secondCapture as Jg, value as Ej)
            11 -> {
                val ad = createAdInfo((secondCapture as I).b)
                (firstCapture as K).onRewardedVideoCompleted(ad)
                Unit
            }
            12 -> {
                val event = value as b
                val renderer = firstCapture as P
                val completed = renderer.h
                // The events b$4, b and b$2 only set the renderer's h state to true. The listener
                // is not called for them.
                if (event == `b$b`.`b$4`) {
                    completed.value = true
                } else if (event == `b$b`.b) {
                    completed.value = true
                } else if (event == `b$b`.`b$2`) {
                    completed.value = true
                } else {
                    val listener = secondCapture as x
                    if (event == `b$b`.`b$6`) {
                        listener.a(true)
                    } else if (event == `b$b`.`b$7`) {
                        listener.b()
                    } else if (event == `b$b`.`b$1`) {
                        listener.a(false)
                    } else if (event == `b$a`.b) {
                        listener.c()
                    } else if (event is `b$f`) {
                        listener.a(event.b)
                    } else if (event != `b$b`.`b$5` && event != `b$b`.`b$3`) {
                        throw HttpException(0, 0)
                    }
                }
                Unit
            }
            13 -> {
                // The captured function runs before k receives the URL. A null k skips only the
                // second step.
                val url = value as String
                (firstCapture as Function0<*>).invoke()
                (secondCapture as k?)?.a(url)
                Unit
            }
            14 -> {
                // The state is written before the callback runs, so the callback and any reader of
                // the state see the same button.
                val button = value as `a$a$c`
                (secondCapture as MutableState<Any?>).value = button
                (firstCapture as Function1<Any?, Any?>).invoke(button)
                Unit
            }
            15 -> {
                val coordinates = value as LayoutCoordinates
                val current = firstCapture as `a$a$c`
                val buttonType = current.a
                // Position and size are turned from pixels into density-independent units by
                // dividing by the system density, with x and y first truncated to whole pixels. At
                // density 2.75, a root x of 330.6 px gives 330 / 2.75 = 120.0.
                val left = IntTypeConversion.positionInRoot(coordinates).x.toInt() /
                    Resources.getSystem().displayMetrics.density
                val top = IntTypeConversion.positionInRoot(coordinates).y.toInt() /
                    Resources.getSystem().displayMetrics.density
                val position = `a$a$f`(left, top)
                val placeable: Placeable = coordinates as LayoutNodeWrapper
                val height = placeable.measuredHeight / Resources.getSystem().displayMetrics.density
                val width = placeable.measuredWidth / Resources.getSystem().displayMetrics.density
                val size = `a$a$g`(width, height)
                val updated = `a$a$c`(buttonType, position, size)
                // The callback fires only for a non-empty area that differs from the current
                // value. A zero-width or zero-height pass, or a layout equal to the current one,
                // is dropped.
                if (height > 0.0f && width > 0.0f && updated != current) {
                    (secondCapture as Function1<Any?, Any?>).invoke(updated)
                }
                Unit
            }
            16 -> {
                // The captured factory's result is cast to View, so a factory returning anything
                // else fails here.
                val context = value as Context
                val state = secondCapture as f
                (firstCapture as Function2<Any?, Any?, Any?>).invoke(context, state) as View
            }
            17 -> WildlifeAdsUnityBridge.onHostedBannerError(
                firstCapture as IAdCallbacks.HostedBannerErrorCallback,
                secondCapture as String,
                value as AdError
            )
            18 -> {
                // Every header of the captured response is copied into the builder, keeping all
                // values under each name.
                val headers = value as HeadersBuilder
                (firstCapture as HttpResponse).headers.forEach { name, values ->
                    headers.appendAll(name, values)
                }
                val encodings = secondCapture as ArrayList<Any?>
                val remaining = ArrayList<Any?>()
                for (encoding in encodings) {
                    if (!encodings.contains(encoding as String)) {
                        remaining.add(encoding)
                    }
                }
                if (remaining.isNotEmpty()) {
                    HttpHeaders.UnsafeHeadersList
                    headers.append("Content-Encoding", remaining.joinToString(","))
                }
                Unit
            }
            19 -> {
                (firstCapture as HandlerContext).handler.removeCallbacks(secondCapture as Runnable)
                Unit
            }
            else -> {
                // Unlocks with the owner recorded on the captured continuation, so the release is
                // made for the owner that acquired the mutex.
                val owner = (secondCapture as MutexImpl.CancellableContinuationWithOwner).owner
                (firstCapture as MutexImpl).unlock(owner)
                Unit
            }
        }
    }
}
