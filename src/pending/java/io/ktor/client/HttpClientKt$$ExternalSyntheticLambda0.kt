/*
 * Bundles many unrelated one-argument callbacks into a single Function1 class, where each instance
 * holds a captured target and an integer that picks which branch of invoke runs against that
 * target and the incoming argument. Callers build an instance with the matching classId, and
 * invoke casts both target and argument to the types its branch expects, so a mismatched pair
 * fails with a ClassCastException only when called. Branches cover HTTP client setup, coroutine
 * job completion and cancellation, image tiling in a Compose draw scope, and forwarding of results
 * or errors to static handlers. Action-only branches return Unit, while others return a delegate's
 * result or the target itself.
 */
package io.ktor.client

import android.os.Bundle
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.datastore.core.SimpleActor
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.`Ub$$ExternalSyntheticLambda0`
import com.inmobi.media.`zd$$ExternalSyntheticLambda2`
import com.ironsource.mediationsdk.`s$$ExternalSyntheticLambda0`
import com.moloco.sdk.common_adapter_internal.ScreenData
import com.moloco.sdk.internal.http.`a$$ExternalSyntheticLambda0`
import com.moloco.sdk.internal.publisher.w
import com.moloco.sdk.internal.services.bidtoken.g
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.`k$a`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.i
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.`a$a$c`
import com.pubmatic.sdk.webrendering.mraid.POBMraidRenderer
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.ads.core.data.datasource.CachedFIdDataSource
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.AdRevenueObserver
import com.unity3d.ads.core.domain.events.LifecycleEventObserver
import com.unity3d.services.core.di.UnityAdsModule
import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.client.plugins.`DefaultRequest$DefaultRequestBuilder`
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.`HttpRequestRetryConfig$$ExternalSyntheticLambda1`
import io.ktor.client.plugins.LOGGER
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.util.ConcurrentSafeAttributes
import io.ktor.utils.io.WriterJob
import kotlin.TuplesKt
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.SupervisorJobImpl
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okio.`Options$Companion`
import org.json.JSONObject
import p.haeg.w.`rn$$ExternalSyntheticLambda0`

/**
 * target is the captured value that each branch casts to its own type, and classId picks the
 * branch with no range check, so any value outside 0 to 28 falls to the else branch, which treats
 * target as an AbstractCollection.
 */
class `HttpClientKt$$ExternalSyntheticLambda0`(@JvmField val target: Any?, @JvmField val classId: Int) : Function1<Any?, Any?> {

    /**
     * The owner parameter is unused and classId is fixed to 8, so invoke later hands the argument
     * list and this ScreenData to e.a.
     */
    constructor(owner: e, data: ScreenData) : this(data, 8)

    // Each classId selects one of the merged lambda bodies below.
    override fun invoke(arg: Any?): Any? =
        when (classId) {
            // Closes the captured engine and ignores the argument.
            0 -> {
                (target as AndroidClientEngine).close()
                Unit
            }
            1 -> {
                val button = arg as `a$a$c`
                (target as i).a(button)
                Unit
            }
            // Returns whatever the call on the target's k field yields rather than Unit.
            2 -> (target as w).k.a()
            3 -> {
                val headers = arg as HeadersBuilder
                // Passes the headers, a fixed version string and the b field of the writer job's
                // job to the Options$Companion helper; that job must be a g or the cast throws.
                `Options$Companion`.a(headers, "4.12.0", ((target as WriterJob).job as g).b, null)
                Unit
            }
            4 -> {
                val scope = arg as DrawScope
                val image = target as AndroidImageBitmap
                val bitmap = image.bitmap
                // Tile steps equal the bitmap's pixel size, so a 100x50 bitmap on a 250x120 canvas
                // is drawn at x 0, 100, 200 and y 0, 50, 100, nine draws in all, with the last row
                // and column running past the canvas edge.
                val tileWidth = bitmap.width.toFloat()
                val tileHeight = bitmap.height.toFloat()
                val width = scope.size.width
                val height = scope.size.height
                // Tile the image over the whole canvas.
                var x = 0.0f
                while (x < width) {
                    var y = 0.0f
                    while (y < height) {
                        // Each tile is drawn at full alpha with SrcOver and no colour filter, so
                        // tiles blend over what is already on the canvas.
                        scope.drawImage(image, Offset(x, y), 1.0f, Fill, null, BlendMode.SrcOver)
                        y += tileHeight
                    }
                    x += tileWidth
                }
                Unit
            }
            5 -> {
                val url = arg as String
                val controller = (target as A).e
                val event = l.ClickThrough
                // The click-through task is launched on the controller's c scope without waiting,
                // so the url handoff below does not wait for the task to finish.
                val task = `k$a`(controller, event, null)
                @Suppress("UNCHECKED_CAST")
                controller.c.launch(block = task as suspend CoroutineScope.() -> Unit)
                val installHandler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k? = controller.e
                // The install handler is optional; when it is null the url is dropped after the
                // click-through event has been launched.
                installHandler?.a(url)
                Unit
            }
            6 -> {
                // Sets up the retry plugin to retry on exceptions, up to ten times, with delay and
                // retry predicates from helper lambdas and a request modifier bound to the
                // captured actor.
                val config = arg as HttpRequestRetryConfig
                val delay = `zd$$ExternalSyntheticLambda2`(14)
                config.delayMillis = `StringsKt__StringsKt$$ExternalSyntheticLambda0`(true, delay)
                config.shouldRetryOnException = `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(true)
                val shouldRetry = `s$$ExternalSyntheticLambda0`(6)
                config.maxRetries = 10
                config.shouldRetry = shouldRetry
                config.modifyRequest = `Ub$$ExternalSyntheticLambda0`(target as SimpleActor<*>, 9)
                Unit
            }
            7 -> {
                // Same policy as branch 6 except that the delay helper gets 15 instead of 14 and
                // the request modifier is bound to a different target with selector 10.
                val config = arg as HttpRequestRetryConfig
                val delay = `zd$$ExternalSyntheticLambda2`(15)
                config.delayMillis = `StringsKt__StringsKt$$ExternalSyntheticLambda0`(true, delay)
                config.shouldRetryOnException = `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(true)
                val shouldRetry = `s$$ExternalSyntheticLambda0`(6)
                config.maxRetries = 10
                config.shouldRetry = shouldRetry
                config.modifyRequest = `Ub$$ExternalSyntheticLambda0`(target as io.bidmachine.l, 10)
                Unit
            }
            8 -> {
                val list = arg as List<*>
                // Returns the result of e.a instead of Unit.
                e.a(list, target as ScreenData)
            }
            // Ignores the argument and returns the captured target itself, and branch 11 does the
            // same for another type.
            9 -> target as b
            10 -> {
                val enabled = arg as Boolean
                val renderer = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e
                // A true argument resumes the tracker from its stored counter, while false hands
                // control to the renderer's J.
                if (enabled) {
                    val tracker = renderer.H
                    // Unsigned comparison: only when the counter is non-zero.
                    if (tracker.zzf.toUInt() > 0u) {
                        // The counter is widened as unsigned, so an Int of -1 becomes 4294967295
                        // rather than a negative long.
                        tracker.a(tracker.zzf.toLong() and 0xffffffffL)
                    }
                } else {
                    renderer.J()
                }
                Unit
            }
            11 -> target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.b
            12 -> {
                val error = arg as d
                val adShowListener = (target as z).adShowListener
                // The error is wrapped by TuplesKt.a before it reaches the listener, and with no
                // listener set the error is dropped.
                adShowListener?.a(TuplesKt.a(error))
                Unit
            }
            // Branches 13 through 21 forward the target and an argument that may be null to static
            // handlers on the named classes and return their results.
            13 -> POBMraidRenderer.`$r8$lambda$6GS0H4ulUByXUhqujTU2IayqDZk`(target as POBMraidRenderer, arg as Boolean?)
            14 -> POBMraidRenderer.`$r8$lambda$9mOsBCvUPpxlerUEvmzsHI7QclI`(
                target as POBMraidRenderer.POBCTAOverlayDataListener,
                arg as JSONObject?
            )
            15 -> AndroidFullscreenWebViewAdPlayer.`$r8$lambda$oLdNpu0KXn_skkgFB_Vd_dn9a5s`(
                target as AndroidFullscreenWebViewAdPlayer,
                arg as Throwable?
            )
            16 -> AndroidAppSetIdDataSource.`$r8$lambda$P2PCuDJ46uvK8iqTv0iUysFmd3U`(
                target as AndroidAppSetIdDataSource,
                arg as AppSetIdInfo?
            )
            17 -> CachedFIdDataSource.`$r8$lambda$fg5TtbpKCBlcSwqr3rOGdz7Igy8`(
                target as CachedFIdDataSource,
                arg as Throwable?
            )
            // Here the target is itself a nullable Bundle rather than an owning object.
            18 -> MaxAdRevenueListener.`$r8$lambda$3sXbRgGWhxdlFuRHJOy10_msa_w`(target as Bundle?, arg as String?)
            19 -> AdRevenueObserver.`$r8$lambda$ZfXzl5Yg_sek4Xf5VlXdmsPwRO4`(target as AdRevenueObserver, arg as Throwable?)
            20 -> LifecycleEventObserver.`$r8$lambda$GlGnQKlTmwTvptHC04fdHyIa_UY`(
                target as LifecycleEventObserver,
                arg as Throwable?
            )
            21 -> UnityAdsModule.`$r8$lambda$RPA1ZzxjKsbfHM2O6Ooacele8uc`(
                target as DiagnosticEventRepository,
                arg as Throwable?
            )
            22 -> {
                val client = arg as HttpClient
                val key = PLUGIN_INSTALLED_LIST
                val factory = `rn$$ExternalSyntheticLambda0`(1)
                // Fetches, or creates on first use, one shared registry of installed plugins in
                // the client's attributes, so every install through this branch writes into the
                // same registry.
                val installed = client.attributes.computeIfAbsent(key, factory) as ConcurrentSafeAttributes
                val pluginConfigurations = client.config.pluginConfigurations
                @Suppress("UNCHECKED_CAST")
                val plugin = target as HttpClientPlugin<Any, Any>
                // A plugin installed this way must have a configuration entry under its key, or
                // the !! throws a NullPointerException.
                val configure = pluginConfigurations[plugin.key]!!
                @Suppress("UNCHECKED_CAST")
                val pluginInstance = plugin.prepare(configure as Function1<Any, Unit>)
                // The plugin is prepared, installed into the client and only then recorded, so an
                // install that throws leaves no entry in the registry.
                plugin.install(pluginInstance, client)
                installed.put(plugin.key, pluginInstance)
                Unit
            }
            23 -> {
                val builder = arg as `DefaultRequest$DefaultRequestBuilder`
                (target as `a$$ExternalSyntheticLambda0`).invoke(builder)
                Unit
            }
            24 -> {
                (target as JobImpl).complete()
                Unit
            }
            25 -> {
                val cause = arg as Throwable?
                val logger = LOGGER
                val job: JobImpl = target as SupervisorJobImpl
                // An engine failure cancels the request job with the cause, and a normal engine
                // completion completes it, so the request job ends either way once the engine job
                // ends.
                if (cause != null) {
                    logger.trace("Cancelling request because engine Job failed with error: $cause")
                    job.cancel("Engine failed", cause)
                } else {
                    logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                Unit
            }
            26 -> {
                (target as DisposableHandle).dispose()
                Unit
            }
            27 -> {
                val cause = arg as Throwable?
                val executionContext: SupervisorJobImpl = (target as HttpRequestBuilder).executionContext
                if (cause == null) {
                    executionContext.complete()
                } else {
                    // A failure completes the execution context exceptionally with the cause
                    // instead of cancelling it, while a null cause completes it normally.
                    executionContext.makeCompleting(CompletedExceptionally(false, cause))
                }
                Unit
            }
            28 -> {
                (target as StandaloneCoroutine).cancel(null)
                Unit
            }
            else -> if (arg === (target as AbstractCollection<*>)) "(this Collection)" else arg.toString()
        }
}
