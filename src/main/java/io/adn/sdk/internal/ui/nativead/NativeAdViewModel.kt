package io.adn.sdk.internal.ui.nativead

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

import com.moloco.sdk.acm.services.g

import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.ClickData
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdEvent
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder.AdRequest
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.ui.common.inappbrowser.InAppBrowserImpl
import io.adn.sdk.internal.ui.nativead.compose.NativeAdMediaContent
import io.adn.sdk.internal.ui.common.inappbrowser.InAppBrowserTracker
import io.adn.sdk.internal.ui.common.inappbrowser.InAppBrowserWebView
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeMediaOptions
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserRegistry
import io.bidmachine.b
import io.bidmachine.k
import io.bidmachine.m

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Renderer for one native ad. It maps ad assets to publisher fields and routes clicks to tracking,
 * events and navigation.
 */
internal class NativeAdViewModel(
    private val activity: Activity,
    internal val ad: NativeAdEntity,
    internal val mediaViewModel: NativeMediaViewModel?,
    internal val adTracker: b.b.a,
    private val externalLinkNavigator: k.b,
    private val inAppBrowserLauncher: AdnInAppBrowserLauncher?,
    internal val diagnosticReporter: DiagnosticReporter
) : Destroyable, AdnNativeAdRenderer {

    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var clickNavigationIndex = 0
    /**
     * Built once with main-media tags and reused for every report. The click report adds the
     * clickthrough URL on each call.
     */
    internal val diagnosticAdReady = AdRequest(DiagnosticEventType.AdReadyForInteraction).apply {
        tags.putAll(DiagnosticEventBuilder.diagnosticInfo(ad.mainMedia))
    }
    private val diagnosticAdClick = AdRequest(DiagnosticEventType.AdClick).apply {
        tags.putAll(DiagnosticEventBuilder.diagnosticInfo(ad.mainMedia))
        tags["is_clickthrough"] = true
        tags["source"] = "user"
    }
    private val diagnosticAdDestroyed = AdRequest(DiagnosticEventType.AdDestroyed).apply {
        tags.putAll(DiagnosticEventBuilder.diagnosticInfo(ad.mainMedia))
    }

    /**
     * With no replay or buffer, an event emitted while nobody is collecting is dropped.
     */
    internal val _adEvent = MutableSharedFlow<NativeAdEvent>()
    val adEvent: SharedFlow<NativeAdEvent> = _adEvent

    override val uuid: String = randomUUID()
    internal var hasTrackedInteractionReady: Boolean = false

    override val title: String? = ad.title?.text
    override val iconUri: Uri? = ad.icon?.resource?.let { Uri.fromFile(File(it.filePath)) }
    override val body: String? = ad.body?.value
    override val callToAction: String? = ad.cta?.value
    override val advertiser: String? = ad.advertiser?.value
    /**
     * Falls back to 0 when the ad has no main media.
     */
    override val aspectRatio: Float = ad.mainMedia?.aspectRatio ?: 0f

    /**
     * [mainMediaView] is an opportunity for the SDK to provide custom main media View.
     * If the Composable needs to display a clickable main media, then the [AdnClickElement.MainMedia] should be notified with the function [handleAdClick]
     */
    override val mainMediaView: View? by lazy {
        // Created once on first access. It is null when there is no media view model, and
        // otherwise registers this as the media listener.
        mediaViewModel?.let { mediaViewModel ->
            mediaViewModel.mediaListener = this
            ComposeView(activity).apply {
                setContent {
                    NativeAdMediaContent(mediaViewModel) { handleAdClick(AdnClickElement.MainMedia) }
                }
            }
        }
    }

    override val privacyView: ImageView? = ad.privacy?.let {
        ImageView(activity).apply {
            setOnClickListener {
                handleAdClick(AdnClickElement.Privacy)
            }
        }
    }

    /**
     * Returns the first Title or Data asset with this id. A media asset or an unknown id gives
     * null.
     */
    override fun customData(id: Int): String? {
        val asset = ad.assets
            .filterIsInstance<NativeAdAsset>()
            .firstOrNull { it.id == id }

        return when (asset) {
            is NativeAdAsset.Title -> asset.text
            is NativeAdAsset.Data -> asset.value
            else -> null
        }
    }

    override fun customMedia(id: Int): Uri? {
        val resource = ad.assets
            .filterIsInstance<NativeAdAsset.Media>()
            .firstOrNull { it.id == id }?.resource

        // Only a local file yields a Uri. Any other resource or a missing asset gives null.
        return if (resource is FileResource.Local) {
            Uri.fromFile(File(resource.filePath))
        } else {
            null
        }
    }

    override fun destroy() {
        // Failures are swallowed. If media destroy throws, the destroyed event is not reported.
        runCatching {
            mediaViewModel?.destroy()
            diagnosticReporter.reportEvent(diagnosticAdDestroyed, null)
        }
    }

    /**
     * [handleAdClick] should be called when the publisher Composable encounter a click on any [AdnClickElement],
     * in order to handle click on the ad
     */
    fun handleAdClick(clickElement: AdnClickElement) {
        // Open Privacy link if the element is a privacy click
        if (clickElement is AdnClickElement.Privacy) {
            val privacyUrl = "https://www.ad-network.example/privacy"
            // Privacy clicks return here, so they skip click tracking, the ClickThrough event,
            // diagnostics and the navigation index.
            externalLinkNavigator.open(privacyUrl)
            return
        }

        val nativeLink = ad.link
        val clickData = ClickData(
            assetId = null,
            assetType = null,
            isAutomatic = false,
            clickedElement = clickElement,
            clickCoordinates = null,
            isExternalRedirection = !nativeLink.shouldOpenInAppBrowser,
            timeSinceShow = null,
        )
        (adTracker.a as g).trackClick(nativeLink, clickData)
        scope.launch {
            _adEvent.emit(NativeAdEvent.ClickThrough.INSTANCE)
        }

        diagnosticReporter.reportEvent(diagnosticAdClick) {
            it.tags["clickthrough_url"] = nativeLink.url
        }

        val destination = nativeLink.url
        if (destination != null) {
            val urlInfo = m.analyzeUrl(destination)
            // Order matters. Without a launcher every URL opens externally. Internal deeplinks are
            // checked before general deeplinks. The in-app browser is only used for non-deeplink
            // URLs whose link asks for it.
            when {
                inAppBrowserLauncher == null -> externalLinkNavigator.open(destination)
                inAppBrowserLauncher.isInternalDeeplink(destination) -> inAppBrowserLauncher.openInternalDeeplink(destination)
                urlInfo.isDeeplink -> externalLinkNavigator.openDeeplink(destination)
                nativeLink.shouldOpenInAppBrowser -> {
                    val controller = InAppBrowserImpl(
                        url = destination,
                        browserWebView = InAppBrowserWebView(activity),
                        browserTracker = InAppBrowserTracker(
                            sessionIndex = clickNavigationIndex,
                            trackingUrls = nativeLink.postClickTrackers,
                            adTracker = adTracker
                        ),
                        externalLinkNavigator = externalLinkNavigator
                    )
                    AdnInAppBrowserRegistry.save(controller)
                    inAppBrowserLauncher.open(controller)
                }
                else -> externalLinkNavigator.open(destination)
            }
            // Counts only clicks that have a destination. Each in-app browser tracker gets the
            // index as it was for its own click, starting at 0.
            clickNavigationIndex++
        }

        // The media is notified after tracking and navigation have run.
        if (clickElement is AdnClickElement.MainMedia) {
            mediaViewModel?.onClicked()
        }
    }

    /**
     * The [mainMediaComposable] presents the main media, if one is available, for the provided [options].
     * You should only have to use this method if you are building custom ad views with Jetpack Compose.
     *
     * If the Composable needs to display a clickable main media, then the [AdnClickElement.MainMedia] should be notified with the function [handleAdClick]
     *
     * If the publisher choose to only use [mainMediaComposable] and does not want to let the SDK being aware of the click, the function [onClicked] MUST be used to notify the SDK on interaction
     */
    override fun mainMediaComposable(options: AdnNativeMediaOptions, onClicked: () -> Unit): @Composable () -> Unit {
        return {
            // The listener is reassigned on every composition of the returned content.
            mediaViewModel?.let { mediaViewModel ->
                mediaViewModel.mediaListener = this
                // The publisher callback runs after the SDK has handled the click.
                NativeAdMediaContent(mediaViewModel, options) { handleAdClick(AdnClickElement.MainMedia); onClicked() }
            }
        }
    }

    /** The publisher's mute toggle, for video media only. */
    fun onMute(isMuted: Boolean) {
        (mediaViewModel as? NativeVideoMediaViewModel)?.onMuteToggle(isMuted)
    }

    /** The publisher lets go of the media: a video's player is released (a new one is made when it shows again). */
    fun releasePlayer() {
        (mediaViewModel as? NativeVideoMediaViewModel)?.let {
            it.savedPlayer?.release()
            it.savedPlayer = null
        }
    }

    // Reports the ad as ready for interaction only once
    fun onFirstMediaViewDrawn() {
        // Later calls do nothing once the flag is set, so the diagnostic and InteractionReady are
        // each sent at most once.
        if (!hasTrackedInteractionReady) {
            diagnosticReporter.reportEvent(diagnosticAdReady, null)
            scope.launch {
                _adEvent.emit(NativeAdEvent.InteractionReady.INSTANCE)
            }
            hasTrackedInteractionReady = true
        }
    }

}
