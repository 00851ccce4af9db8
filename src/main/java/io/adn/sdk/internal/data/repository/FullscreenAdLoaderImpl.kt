/*
 * Turns a bid response into a fullscreen ad model and loads files for its scenes, running all of
 * this work on the IO dispatcher. loadAd passes the response's markup to the VAST loader. It then
 * maps each parsed creative, in order, to a video, HTML or image scene, pairing it with the
 * placement's per-index creative config and with the click and redirection trackers. The resulting
 * entity also carries impression and scene-close trackers plus the bid's screen and orientation
 * settings. loadScene and preloadPromotedApp are separate calls that fetch files through the scene
 * loader, either for an already built scene or for the promoted app's icon.
 */
package io.adn.sdk.internal.data.repository

import android.app.Activity
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.VideoPreloadStrategy
import io.adn.sdk.internal.domain.model.ad.AdLink
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.DisplayMode
import io.adn.sdk.internal.domain.model.ad.FullscreenAdConfig
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.FullscreenAdSceneConfig
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.ad.HtmlContent
import io.adn.sdk.internal.domain.model.ad.IFrameDelivery
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.domain.model.ad.VastResource
import io.ktor.http.getCreativeConfigOrDefault
import io.adn.sdk.internal.common.utils.validateCloseConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state of its own, so each call reads only its arguments and the two injected
 * loaders.
 */
internal class FullscreenAdLoaderImpl(
    private val vastLoader: VastLoaderImpl,
    private val sceneLoader: FullscreenAdSceneLoaderImpl,
) {

    /**
     * Shared by every method, so parsing and file loading run off the caller's thread.
     */
    private val ioDispatcher = Dispatchers.IO

    /**
     * Returns whatever Result the scene loader gives, so asset failures it reports reach the
     * caller as a failed Result rather than being turned into a throw here.
     */
    suspend fun loadScene(activity: Activity, scene: FullscreenAdScene): Result<SceneAsset> =
        withContext(ioDispatcher) { sceneLoader.loadSceneAssets(activity, scene) }

    // Loads the promoted app icon, or returns null when the app has no icon URL.
    suspend fun preloadPromotedApp(promotedApp: AdPromotedApp): Result<FileResource.Local>? =
        withContext(ioDispatcher) {
            promotedApp.iconUrl?.let { sceneLoader.loadPromotedAppAsset(it) }
        }

    /**
     * Builds the entity but fetches no scene files. Exceptions from the VAST loader, and the
     * missing-companion case below, propagate to the caller instead of being wrapped in a Result.
     */
    suspend fun loadAd(bidResponse: BidResponse): FullscreenAdEntity = withContext(ioDispatcher) {
        val vastAdEntity = vastLoader(bidResponse.adm)
        // Only the first extension named "redirection" counts, and with none the list is empty.
        // This one list is attached to the link of every scene, video or companion alike.
        val redirectionEvents =
            vastAdEntity.extensions.firstOrNull { it.name == "redirection" }?.customEvents
                ?: emptyList()
        // Scene-close events are gathered once for the whole ad and go to the entity, not to
        // individual scenes.
        val sceneCloseEvents =
            vastAdEntity.extensions.firstOrNull { it.name == "sceneClose" }?.customEvents
                ?: emptyList()
        // Scene index i matches the creative's position and is also the index used to look up that
        // scene's creative config. With three creatives lastIndex is 2, so only scene 2 gets
        // isLastScene true. An empty creative list yields no scenes. Each scene's close config is
        // passed through validateCloseConfig with this flag, so its result can depend on whether
        // the scene is last.
        val scenes = vastAdEntity.creatives.mapIndexed { i, creative ->
            val isLastScene = i == vastAdEntity.creatives.lastIndex
            // Linear creatives become video scenes whose preload strategy comes from the
            // creative's delivery mode. Companions become HTML or image scenes depending on the
            // resource chosen below.
            when (creative) {
                is VastCreative.Linear -> FullscreenAdScene.Video(
                    index = i,
                    id = creative.id,
                    url = creative.mediaFileUrl,
                    preloadStrategy = VideoPreloadStrategy.from(creative.deliveryMode),
                    isLastScene = isLastScene,
                    link = AdLink.Fullscreen(
                        url = creative.clickThroughUrl,
                        clickTrackers = creative.clickTracking,
                        redirectionTrackers = redirectionEvents,
                    ),
                    promotedApp = bidResponse.promotedApp,
                    config = getCreativeConfigOrDefault(
                        bidResponse.adConfig,
                        bidResponse.placement,
                        i
                    ).let { config ->
                        FullscreenAdSceneConfig.Video(
                            closeConfig = config.closeConfig.validateCloseConfig(isLastScene),
                            privacyConfig = config.privacyConfig,
                            storeConfig = config.storeOverlayConfig,
                            ctaConfig = config.ctaConfig,
                            bubbleOverlayConfig = config.bubbleOverlayConfig,
                            redirectionStrategy = config.redirectionStrategy,
                            muteConfig = config.muteConfig,
                            autoCloseEnabled = config.autoCloseEnabled,
                            progressConfig = config.progressbarConfig
                        )
                    },
                    tracking = creative.tracking.mapToAdVideoTracking(),
                    videoMetadata = creative.videoMetadata,
                )

                is VastCreative.Companion -> {
                    // Keeps only VastResource entries and takes the one with the smallest priority
                    // value, or the first such entry on ties. For example, priorities 2, 0, 1
                    // select the one with 0. A companion with no such resource aborts the whole
                    // load with NoCompanionCreativesError.
                    val resource = creative.resources.filterIsInstance<VastResource>().minByOrNull { it.priority }
                        ?: throw AdException(AdError.NoCompanionCreativesError, null)
                    // Read once per companion and shared by all three resource branches below.
                    val sceneConfig = getCreativeConfigOrDefault(
                        bidResponse.adConfig,
                        bidResponse.placement,
                        i
                    )
                    // Click trackers come from the creative itself, while redirection trackers are
                    // the ad-wide list found above.
                    val link = AdLink.Fullscreen(
                        url = creative.clickThroughUrl,
                        clickTrackers = creative.clickTracking,
                        redirectionTrackers = redirectionEvents,
                    )
                    // Only a type of exactly "end-card" marks the scene as an end card. That flag
                    // decides the display mode and is also passed on to HTML scenes.
                    val isEndCard = creative.type == "end-card"
                    // End cards take their display mode from the bid's ad config, while every
                    // other companion HTML scene uses Push. Image scenes do not use this value.
                    val sceneHtmlDisplayMode =
                        if (isEndCard) bidResponse.adConfig.endCardDisplayMode else DisplayMode.Push

                    // The resource type picks the scene form. Inline HTML is embedded. An iframe
                    // URL is Downloadable only when its delivery is DOWNLOAD and NonDownloadable
                    // otherwise. An image becomes an image scene whose config has no display mode
                    // or loading settings.
                    when (resource) {
                        is VastResource.Html -> FullscreenAdScene.Html(
                            index = i,
                            id = creative.id,
                            content = HtmlContent.Embedded(resource.content),
                            isEndCard = isEndCard,
                            isLastScene = isLastScene,
                            link = link,
                            promotedApp = bidResponse.promotedApp,
                            config = FullscreenAdSceneConfig.Html(
                                closeConfig = sceneConfig.closeConfig.validateCloseConfig(isLastScene),
                                privacyConfig = sceneConfig.privacyConfig,
                                storeConfig = sceneConfig.storeOverlayConfig,
                                ctaConfig = sceneConfig.ctaConfig,
                                bubbleOverlayConfig = sceneConfig.bubbleOverlayConfig,
                                redirectionStrategy = sceneConfig.redirectionStrategy,
                                displayMode = sceneHtmlDisplayMode,
                                loadingStrategy = sceneConfig.loadingStrategy,
                                loadingCardEnabled = sceneConfig.loadingCardEnabled
                            ),
                        )

                        is VastResource.IFrame -> FullscreenAdScene.Html(
                            index = i,
                            id = creative.id,
                            content = if (resource.delivery == IFrameDelivery.DOWNLOAD) HtmlContent.Downloadable(
                                resource.url
                            ) else HtmlContent.NonDownloadable(resource.url),
                            isEndCard = isEndCard,
                            isLastScene = isLastScene,
                            link = link,
                            promotedApp = bidResponse.promotedApp,
                            config = FullscreenAdSceneConfig.Html(
                                closeConfig = sceneConfig.closeConfig.validateCloseConfig(isLastScene),
                                privacyConfig = sceneConfig.privacyConfig,
                                storeConfig = sceneConfig.storeOverlayConfig,
                                ctaConfig = sceneConfig.ctaConfig,
                                bubbleOverlayConfig = sceneConfig.bubbleOverlayConfig,
                                redirectionStrategy = sceneConfig.redirectionStrategy,
                                displayMode = sceneHtmlDisplayMode,
                                loadingStrategy = sceneConfig.loadingStrategy,
                                loadingCardEnabled = sceneConfig.loadingCardEnabled
                            ),
                        )

                        is VastResource.Image -> FullscreenAdScene.Image(
                            index = i,
                            id = creative.id,
                            url = resource.url,
                            isLastScene = isLastScene,
                            link = link,
                            promotedApp = bidResponse.promotedApp,
                            config = FullscreenAdSceneConfig.Image(
                                closeConfig = sceneConfig.closeConfig.validateCloseConfig(isLastScene),
                                privacyConfig = sceneConfig.privacyConfig,
                                storeConfig = sceneConfig.storeOverlayConfig,
                                ctaConfig = sceneConfig.ctaConfig,
                                bubbleOverlayConfig = sceneConfig.bubbleOverlayConfig,
                                redirectionStrategy = sceneConfig.redirectionStrategy
                            ),
                        )
                    }
                }
            }
        }.toCollection(ArrayList())

        // Screen-on, restore and orientation settings come straight from the bid, and extras are
        // passed through unchanged. Scenes keep the creatives' order.
        FullscreenAdEntity(
            placement = bidResponse.placement,
            scenes = scenes,
            impressionTrackers = vastAdEntity.impressionTracking,
            sceneCloseTrackers = sceneCloseEvents,
            extra = bidResponse.extras,
            config = FullscreenAdConfig(
                bidResponse.adConfig.keepScreenOn,
                bidResponse.adConfig.adRestoreEnabled,
                bidResponse.orientation
            )
        )
    }
}
