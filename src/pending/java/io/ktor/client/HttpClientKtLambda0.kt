/*
 * Implements a single (Any?) -> Any? function whose behavior is chosen by classId and whose
 * closed-over state is held in captured, so one class can stand for many small callbacks. These
 * callbacks close resources, fill HTTP headers, configure retries and the user agent, tile a
 * bitmap in a draw scope, compute slide offsets, forward ad events and install a Ktor plugin. Both
 * fields are fixed at construction. Each call casts captured and the argument to the types its
 * case expects, so whoever creates an instance must pair classId with a matching captured object,
 * or invoke throws ClassCastException.
 */
package io.ktor.client

import android.os.Bundle

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.emoji2.text.MetadataRepo

import coil.util.DrawableUtils

import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.`Ub$$ExternalSyntheticLambda0`
import com.inmobi.media.`zd$$ExternalSyntheticLambda2`
import com.ironsource.mediationsdk.`s$$ExternalSyntheticLambda0`
import com.moloco.sdk.common_adapter_internal.ScreenData
import com.moloco.sdk.internal.publisher.E
import com.moloco.sdk.internal.publisher.w
import com.moloco.sdk.internal.services.bidtoken.g
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z
import com.pubmatic.sdk.webrendering.mraid.POBMraidRenderer
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.ads.core.data.datasource.CachedFIdDataSource
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.AdRevenueObserver
import com.unity3d.ads.core.domain.events.LifecycleEventObserver
import com.unity3d.services.core.di.UnityAdsModule

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.common.design.compose.SlideDirection
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneController
import io.adn.sdk.internal.ui.nativead.NativeMediaViewModel
import io.bidmachine.m
import io.bidmachine.n
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpClientPluginKt
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.`HttpRequestRetryConfig$$ExternalSyntheticLambda1`
import io.ktor.client.plugins.UserAgentConfig
import io.ktor.http.HeadersBuilder

import kotlin.io.CloseableKt
import kotlin.math.roundToInt
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda0`

import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import org.json.JSONObject

import p.haeg.w.`rn$$ExternalSyntheticLambda0`

/**
 * Shared body of several one-argument lambdas: [classId] selects which lambda runs
 * and [captured] holds the value it closes over.
 */
class HttpClientKtLambda0(@JvmField val captured: Any?, @JvmField val classId: Int) : (Any?) -> Any? {

    /**
     * Drops owner and builds a case-7 instance that captures data.
     */
    constructor(owner: e, data: ScreenData) : this(data, 7)

    /**
     * Each case returns Unit, except where it passes on the result of the call it makes or returns
     * a computed value.
     */
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            // Case 0 ignores the argument and closes the captured engine.
            0 -> {
                (captured as HttpClientEngine).close()
                Unit
            }

            1 -> (captured as w).k.a()

            2 -> {
                // value is the header builder being filled, and the third argument is read through
                // captured's b_3 field.
                n.a(value as HeadersBuilder, "4.12.0", ((captured as E).b_3 as g).b, null)
                Unit
            }

            3 -> {
                val scope = value as DrawScope
                val image = captured as AndroidImageBitmap
                // The tile step is the bitmap's own pixel size, so the image is drawn unscaled.
                val tile = image.bitmap
                val tileWidth = tile.width.toFloat()
                val tileHeight = tile.height.toFloat()
                val width = scope.size.width
                val height = scope.size.height
                // Repeats the bitmap until the whole canvas is covered.
                var x = 0.0f
                // For a 100x50 bitmap on a 250x120 canvas, x takes 0, 100, 200 and y takes 0, 50,
                // 100, giving nine draws; the last row and column extend past the canvas edge.
                while (x < width) {
                    var y = 0.0f
                    while (y < height) {
                        scope.drawImage(image, CloseableKt.Offset(x, y), 1.0f, Fill, null, BlendMode.SrcOver)
                        y += tileHeight
                    }
                    x += tileWidth
                }
                Unit
            }

            4 -> {
                val url = value as String
                val mraid = (captured as A).e
                // The click-through event is queued on the coroutine scope mraid.c before the URL
                // callback runs; when mraid.e is null, only the event is sent.
                mraid.c.launch(block = k.a(mraid, l.ClickThrough, null))
                mraid.e?.a(url)
                Unit
            }

            // Cases 5 and 6 configure the retry plugin the same way: up to 10 retries, retry on
            // exceptions, and a modifyRequest hook built from captured. They differ only in the
            // argument given to the delay function and in the captured type.
            5 -> {
                val config = value as HttpRequestRetryConfig
                config.delayMillis = `StringsKt__StringsKt$$ExternalSyntheticLambda0`(true, `zd$$ExternalSyntheticLambda2`(14))
                config.shouldRetryOnException = `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(true)
                val shouldRetry = `s$$ExternalSyntheticLambda0`(4)
                config.maxRetries = 10
                config.shouldRetry = shouldRetry
                config.modifyRequest = `Ub$$ExternalSyntheticLambda0`(captured as MetadataRepo, 9)
                Unit
            }

            6 -> {
                val config = value as HttpRequestRetryConfig
                config.delayMillis = `StringsKt__StringsKt$$ExternalSyntheticLambda0`(true, `zd$$ExternalSyntheticLambda2`(15))
                config.shouldRetryOnException = `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(true)
                val shouldRetry = `s$$ExternalSyntheticLambda0`(4)
                config.maxRetries = 10
                config.shouldRetry = shouldRetry
                config.modifyRequest = `Ub$$ExternalSyntheticLambda0`(captured as io.bidmachine.l, 10)
                Unit
            }

            // Passes the list and the captured screen data to e.a and returns its result.
            7 -> e.a(value as List<*>, captured as ScreenData)

            // Cases 8 and 10 ignore the argument and return captured itself, so the function acts
            // as a constant supplier.
            8 -> captured as b

            9 -> {
                val linearRenderer = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e
                // true with a nonzero zzf passes that count, read as unsigned, to tracker.a; false
                // calls J on the renderer instead.
                if (value as Boolean) {
                    val tracker = linearRenderer.H
                    // The unsigned view means a stored -1 counts as 4294967295, which is greater
                    // than zero, so only an exact zero skips the call.
                    if (tracker.zzf.toUInt() > 0u) {
                        tracker.a(tracker.zzf.toUInt().toLong())
                    }
                } else {
                    linearRenderer.J()
                }
                Unit
            }

            10 -> captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.b

            11 -> {
                // The error is mapped through DrawableUtils.a before it reaches the listener, and
                // nothing happens when no listener is set.
                val error = value as d
                (captured as z).adShowListener?.a(DrawableUtils.a(error))
                Unit
            }

            // Cases 12 to 20 pass captured and the argument to static helpers on the named classes
            // and return whatever those return.
            12 -> POBMraidRenderer.`$r8$lambda$6GS0H4ulUByXUhqujTU2IayqDZk`(captured as POBMraidRenderer, value as Boolean)

            13 -> POBMraidRenderer.`$r8$lambda$9mOsBCvUPpxlerUEvmzsHI7QclI`(
                captured as POBMraidRenderer.POBCTAOverlayDataListener,
                value as JSONObject
            )

            14 -> AndroidFullscreenWebViewAdPlayer.`$r8$lambda$oLdNpu0KXn_skkgFB_Vd_dn9a5s`(
                captured as AndroidFullscreenWebViewAdPlayer,
                value as Throwable
            )

            15 -> AndroidAppSetIdDataSource.`$r8$lambda$P2PCuDJ46uvK8iqTv0iUysFmd3U`(
                captured as AndroidAppSetIdDataSource,
                value as AppSetIdInfo
            )

            16 -> CachedFIdDataSource.`$r8$lambda$fg5TtbpKCBlcSwqr3rOGdz7Igy8`(captured as CachedFIdDataSource, value as Throwable)

            17 -> MaxAdRevenueListener.`$r8$lambda$3sXbRgGWhxdlFuRHJOy10_msa_w`(captured as Bundle, value as String)

            18 -> AdRevenueObserver.`$r8$lambda$ZfXzl5Yg_sek4Xf5VlXdmsPwRO4`(captured as AdRevenueObserver, value as Throwable)

            19 -> LifecycleEventObserver.`$r8$lambda$GlGnQKlTmwTvptHC04fdHyIa_UY`(captured as LifecycleEventObserver, value as Throwable)

            20 -> UnityAdsModule.`$r8$lambda$RPA1ZzxjKsbfHM2O6Ooacele8uc`(captured as DiagnosticEventRepository, value as Throwable)

            21 -> {
                val config = value as UserAgentConfig
                // The user agent is whatever eventTracker currently holds, and it must be a String
                // or the cast throws.
                config.agent = (captured as io.bidmachine.l).eventTracker.value as String
                Unit
            }

            22 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as () -> Any?).invoke()
                Unit
            }

            23 -> {
                val offset = value as Int
                // Negates the offset for every direction except RightToLeft, so 40 becomes -40 for
                // any other direction and stays 40 for RightToLeft.
                if ((captured as SlideDirection) != SlideDirection.RightToLeft) -offset else offset
            }

            // x is always 0 and y is the animatable's current value rounded, with ties rounded up:
            // 12.5 gives 13 and 12.4 gives 12.
            24 -> m.IntOffset(0, ((captured as Animatable<*, *>).value as Number).toFloat().roundToInt())

            25 -> {
                val interaction = value as MraidControllerEvent.UserInteraction
                val type = interaction.type
                (captured as FullscreenHtmlSceneViewModel).sceneController.trackUserInteraction(type)
                Unit
            }

            26 -> {
                val controller = captured as FullscreenSceneController
                // Adds error tags to the skipped-scene diagnostic event in place. A failed render
                // records its exception through putTagsError, a render still in progress is tagged
                // as an asset that is not ready, and any other state leaves the tags unchanged.
                val diagnosticSceneSkipped = controller.diagnosticSceneSkipped
                val renderingState = controller.renderingState
                val tags = diagnosticSceneSkipped.tags
                if (renderingState is RenderingState.Failure) {
                    DiagnosticEventBuilder.putTagsError(tags, renderingState.exception)
                } else if (renderingState is RenderingState.Progress) {
                    AdError.InitApiCallFailure
                    tags["error_name"] = "ASSET_NOT_READY"
                }
                Unit
            }

            27 -> {
                (captured as NativeMediaViewModel).diagnosticReporter.updateShowStartedDate()
                Unit
            }

            28 -> {
                // Installs the captured plugin: the client's installed-plugin registry is created
                // on first use, and the plugin's configuration is looked up by its key. The !!
                // throws if that key was never added to the client config. prepare then builds the
                // instance and install attaches it. The instance is recorded under the key only
                // after install returns, so an install that throws leaves no entry.
                val client = value as HttpClient
                val attributes = client.attributes.computeIfAbsent(
                    HttpClientPluginKt.PLUGIN_INSTALLED_LIST,
                    `rn$$ExternalSyntheticLambda0`(7)
                )
                val pluginConfigurations = client.config.pluginConfigurations
                @Suppress("UNCHECKED_CAST")
                val plugin = captured as HttpClientPlugin<Any, Any>
                val configure = pluginConfigurations[plugin.key]!!
                val pluginInstance = plugin.prepare(configure)
                plugin.install(pluginInstance, client)
                attributes.put(plugin.key, pluginInstance)
                Unit
            }

            else -> {
                (captured as ResponseBody?)?.close()
                // Any classId not matched above closes captured as a nullable response body, and a
                // null capture is skipped instead of failing.
                Unit
            }
        }
    }
}
