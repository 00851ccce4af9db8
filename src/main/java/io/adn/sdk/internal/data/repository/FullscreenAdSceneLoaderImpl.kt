/*
 * Turns fullscreen ad scenes into ready SceneAsset results and caches each result by scene uuid.
 * loadSceneAssets checks the cache, and on a miss loadSceneAsset dispatches by scene type: videos
 * go to the video loader, images to the file loader, and HTML goes through one of two paths chosen
 * by the scene's loading strategy. Both HTML paths first build an MRAID controller through
 * buildMraidController. Errors travel inside Result values instead of being thrown, and video and
 * image failures are also logged.
 */
package io.adn.sdk.internal.data.repository

import android.app.Activity
import android.util.Log
import io.adn.sdk.internal.domain.model.VideoMetadata
import io.adn.sdk.internal.domain.model.VideoPreloadStrategy
import io.adn.sdk.internal.domain.model.ad.FileContentType
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.HtmlContent
import io.adn.sdk.internal.domain.model.ad.LoadingStrategy
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * Coordinates asset loading for different scene types.
 */
internal class FullscreenAdSceneLoaderImpl(
    val fileLoader: AdFileLoaderImpl,
    val videoLoader: AdVideoLoader,
    val playableTrackingScriptProvider: PlayableTrackingScriptProviderImpl,
) {
    /**
     * Holds both successful and failed results, and nothing in this class removes entries, so a
     * failed load is returned again for the same uuid.
     */
    val sceneResultCache =
        ConcurrentHashMap<String, Result<SceneAsset>>()

    /**
     * Loads the assets for a scene and caches the result keyed by scene UUID.
     */
    suspend fun loadSceneAssets(
        activity: Activity,
        scene: FullscreenAdScene
    ): Result<SceneAsset> {
        // Kotlin's getOrPut on a ConcurrentMap stores with putIfAbsent, so two concurrent callers
        // may both run the load, but only the first stored result is kept for later calls.
        return sceneResultCache.getOrPut(scene.uuid) { loadSceneAsset(activity, scene) }
    }

    fun buildMraidController(
        awaitHtmlLoadEvent: Boolean,
        isEndCard: Boolean
    ): MraidControllerImpl {
        // The playable tracking script is only injected outside end cards and when enabled in the cached config
        val jsPatchContent = if (!isEndCard) {
            val cachedConfig = playableTrackingScriptProvider.remoteInitConfigRepository.cacheDataSource.getCachedConfig()
            // A missing cached config counts the same as tracking being disabled, so no script is
            // injected.
            if (cachedConfig != null && cachedConfig.playableTrackingEnabled) {
                playableTrackingScriptProvider.scriptRepository.getJsContent()
            } else {
                null
            }
        } else {
            null
        }
        // The await flag is set on the bridge before the controller is returned, so it is already
        // in place when the preloading path calls loadFile or loadContent.
        return MraidControllerImpl(jsPatchContent).apply {
            mraidBridge.awaitHtmlLoadEvent = awaitHtmlLoadEvent
        }
    }

    /**
     * Loads a single scene asset based on its type.
     */
    suspend fun loadSceneAsset(
        activity: Activity,
        scene: FullscreenAdScene
    ): Result<SceneAsset> {
        // The when is exhaustive over the three scene types; HTML scenes read their loading
        // strategy from the scene config.
        return when (scene) {
            is FullscreenAdScene.Video -> loadVideoAsset(
                scene.url,
                scene.preloadStrategy,
                scene.videoMetadata
            )

            is FullscreenAdScene.Image -> loadImageAsset(scene.url)
            is FullscreenAdScene.Html -> loadHtmlAsset(
                activity,
                scene.content,
                scene.config.loadingStrategy,
                scene.isEndCard
            )
        }
    }

    suspend fun loadVideoAsset(
        url: String,
        preloadStrategy: VideoPreloadStrategy,
        metadata: VideoMetadata?,
    ): Result<SceneAsset.Video> {
        // onFailure only logs and passes the failure on unchanged, and map wraps only a successful
        // resource.
        return videoLoader.load(url, preloadStrategy, metadata)
            .onFailure { error ->
                adnLogError(
                    "Failed to load video asset: ${error.message ?: error.toString()}",
                    error
                )
            }
            .map { resource -> SceneAsset.Video(resource) }
    }

    suspend fun loadImageAsset(url: String): Result<SceneAsset.Image> {
        return fileLoader.loadAdFile(url, FileContentType.Image)
            .onFailure { error: Throwable ->
                adnLogError("Failed to load image asset: ${error.message ?: error.toString()}", error)
            }
            .map { localFile -> SceneAsset.Image(localFile) }
    }

    /**
     * Unlike loadImageAsset, this neither logs nor wraps, and returns the bare local file result.
     */
    suspend fun loadPromotedAppAsset(url: String): Result<FileResource.Local> {
        return fileLoader.loadAdFile(url, FileContentType.Image)
    }

    suspend fun loadHtmlAsset(
        activity: Activity,
        content: HtmlContent,
        loadingStrategy: LoadingStrategy,
        isEndCard: Boolean
    ): Result<SceneAsset> {
        // DownloadOnly defers rendering to later, while DownloadAndPreload renders into the
        // controller now.
        return when (loadingStrategy) {
            LoadingStrategy.DownloadOnly ->
                loadHtmlAssetWithoutPreloading(content, isEndCard)

            LoadingStrategy.DownloadAndPreload ->
                loadHtmlAssetWithPreloading(activity, content, isEndCard)
        }
    }

    suspend fun loadHtmlAssetWithoutPreloading(
        content: HtmlContent,
        isEndCard: Boolean
    ): Result<SceneAsset> {
        // The controller is built even if the download below fails; the false flag marks the asset
        // as not yet rendered.
        val mraidController = buildMraidController(content.awaitHtmlLoadEvent, isEndCard)

        return when (content) {
            is HtmlContent.Downloadable -> {
                // Only downloadable content needs a file fetch; the other two kinds succeed at
                // once with their string content.
                fileLoader.loadAdFile(content.url, FileContentType.Html)
                    .map { remoteFile -> SceneAsset.Html.FileBased(mraidController, remoteFile, false) }
            }

            is HtmlContent.NonDownloadable ->
                Result.success(SceneAsset.Html.ContentBased(mraidController, content.url, false))

            is HtmlContent.Embedded ->
                Result.success(SceneAsset.Html.ContentBased(mraidController, content.content, false))
        }
    }

    suspend fun loadHtmlAssetWithPreloading(
        activity: Activity,
        content: HtmlContent,
        isEndCard: Boolean
    ): Result<SceneAsset> {
        val mraidController = buildMraidController(content.awaitHtmlLoadEvent, isEndCard)

        return when (content) {
            is HtmlContent.Downloadable -> {
                // A download failure returns right away, so loadFile is never called and the
                // controller is dropped.
                val remoteFile = fileLoader.loadAdFile(content.url, FileContentType.Html)
                    .getOrElse { error -> return Result.failure(error) }

                // The asset is marked preloaded (true) only if loadFile succeeds; a load failure
                // is returned as the result.
                mraidController.loadFile(activity, remoteFile.filePath)
                    .map { SceneAsset.Html.FileBased(mraidController, remoteFile, true) }
            }

            is HtmlContent.NonDownloadable ->
                mraidController.loadContent(activity, content.url)
                    .map { SceneAsset.Html.ContentBased(mraidController, content.url, true) }

            is HtmlContent.Embedded ->
                mraidController.loadContent(activity, content.content)
                    .map { SceneAsset.Html.ContentBased(mraidController, content.content, true) }
        }
    }
}

/** An asset load failure, logged under the SDK's tag. */
private fun adnLogError(message: String, error: Throwable) {
    // Passing the throwable logs its stack trace together with the message.
    Log.e("[AdnSdk]", message, error)
}
