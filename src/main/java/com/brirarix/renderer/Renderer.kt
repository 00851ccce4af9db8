/*
 * Defines the ad renderer contract, which covers loading as a coroutine Job, a loaded check, two
 * show variants, and setters for lifecycle listeners such as load failure, show start, completion,
 * close and click. MediaType turns the raw media and ad type strings into one of three kinds. The
 * companion factory forType switches on that kind to build an MRAID banner renderer, a full MRAID
 * renderer or a VAST renderer. It wires each one with its collaborators and the chosen log level.
 */
package com.brirarix.renderer

import android.content.Context
import android.view.ViewGroup
import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.Logger
import com.brirarix.renderer.domain.mraid.MraidBannerRenderer
import com.brirarix.renderer.domain.mraid.MraidRenderer
import com.brirarix.renderer.domain.mraid.MraidWebView
import com.brirarix.renderer.domain.vast.VastRenderer
import com.brirarix.renderer.domain.vast.parser.VastParser
import com.brirarix.renderer.domain.vast.parser.VastXmlParser
import com.brirarix.renderer.domain.vast.tracker.VastTracker
import com.brirarix.renderer.infrastructure.NoScrollWebViewBuilder
import com.brirarix.renderer.infrastructure.mraid.NativeMraidBannerWebView
import com.brirarix.renderer.infrastructure.mraid.NativeMraidWebView
import com.brirarix.renderer.infrastructure.vast.ImageDownloader
import com.brirarix.renderer.infrastructure.vast.VastSource
import com.brirarix.renderer.infrastructure.vast.parser.HttpResourceResolver
import com.brirarix.renderer.infrastructure.vast.tracker.OkHttpTracker
import kotlinx.coroutines.Job

interface Renderer {

    enum class MediaType {
        MRAID_BANNER,
        MRAID,
        VAST;

        companion object {
            /**
             * Matching ignores case, and the ad type only matters for MRAID. For example,
             * ("MRAID", "Banner") gives MRAID_BANNER, ("mraid", "video") gives MRAID, and ("Vast",
             * anything) gives VAST. Any other media type throws a RuntimeException.
             */
            fun from(mediaTypeStr: String, adTypeStr: String): MediaType {
                return when {
                    // This branch must stay above the plain MRAID check, because a when takes the
                    // first match and banners would otherwise resolve to MRAID.
                    mediaTypeStr.lowercase() == "mraid" && adTypeStr.lowercase() == "banner" -> MRAID_BANNER
                    mediaTypeStr.lowercase() == "mraid" -> MRAID
                    mediaTypeStr.lowercase() == "vast" -> VAST
                    else -> throw RuntimeException("Invalid media type.")
                }
            }
        }
    }

    fun load() : Job
    fun hasLoaded(): Boolean
    /**
     * Unlike the no-argument overload, this variant takes a nullable container and reports a
     * Boolean result.
     */
    fun show(viewGroup: ViewGroup?): Boolean
    fun show()
    fun setOnAdLoadedListener(callback: () -> Unit)
    fun setOnAdLoadFailedListener(callback: (error: Error) -> Unit)
    fun setOnAdShowStartedListener(callback: () -> Unit)
    fun setOnAdShowFailedListener(callback: (error: Error) -> Unit)
    fun setOnAdCompletedListener(callback: () -> Unit)
    fun setOnAdClosedListener(callback: () -> Unit)
    fun setOnAdClickedListener(callback: () -> Unit)
    val logger: Logger

    companion object {
        /**
         * Each call builds a new renderer and new collaborators. The logLevel defaults to INFO and
         * is passed to the renderer, and for VAST also to the tracker.
         */
        fun forType(
                payload: String,
                mediaType: MediaType,
                context: Context,
                logLevel: LogLevel = LogLevel.INFO): Renderer {

            // These local builders capture payload, context and logLevel, so each branch below
            // only has to supply its web view.
            fun createWebViewRenderer(
                    webView: MraidWebView
            ) = MraidRenderer(
                context = context,
                payload = payload,
                webView = webView,
                logLevel = logLevel)

            fun createWebViewBannerRenderer(
                    webView: MraidWebView
            ) = MraidBannerRenderer(
                context = context,
                payload = payload,
                webView = webView,
                logLevel = logLevel)

            // The VAST renderer combines three parts: an XML parser with an HTTP resource
            // resolver, a media source that uses an image downloader, and a tracker that reports
            // through an OkHttp-based tracker.
            fun createVastRenderer() = VastRenderer(
                parser = VastParser(
                    vastXmlParser = VastXmlParser(),
                    resourceResolver = HttpResourceResolver()),
                payload = payload,
                sourceAdapter = VastSource(context, imageDownloader = ImageDownloader()),
                tracker = VastTracker(
                    httpTracker = OkHttpTracker(),
                    logLevel = logLevel),
                logLevel = logLevel)

            // The when covers all three enum values without an else, so adding a MediaType value
            // will not compile until it gets a branch here.
            return when (mediaType) {
                MediaType.MRAID_BANNER -> {
                    // The web view builder gets the application context, while the renderer itself
                    // still receives the context passed to forType.
                    val webView = NativeMraidBannerWebView(NoScrollWebViewBuilder((context.applicationContext)))
                    createWebViewBannerRenderer(webView)
                }
                // This branch mirrors the banner case, but it uses the full MRAID web view and
                // renderer.
                MediaType.MRAID ->
                    createWebViewRenderer(NativeMraidWebView(NoScrollWebViewBuilder(context.applicationContext)))
                MediaType.VAST -> createVastRenderer()
            }
        }
    }
}
