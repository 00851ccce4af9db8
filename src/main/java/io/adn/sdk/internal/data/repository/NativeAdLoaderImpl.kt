/*
 * Turns a bid response's native ad JSON into ad metadata, then into a native ad entity with its
 * media loaded, in two suspending steps that run on the IO dispatcher. loadAdMetadata parses the
 * payload, keeps at most one metadata entry per asset, and builds the link, the impression
 * trackers and the OM SDK verification resources. loadNativeAdAssets takes that metadata and loads
 * image files through the file loader and videos through the VAST and video loaders. Video loading
 * appends VAST impression and click trackers to copies of the metadata's tracker lists, and the
 * finished entity carries those copies. mapAspectRatio turns ratio strings into floats in both
 * steps.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.dto.NativeAdDto
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.VideoPreloadStrategy
import io.adn.sdk.internal.domain.model.ad.AdLink
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.FileContentType
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdAssetMetadata
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdMetadata
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NativeAdLoaderImpl(
    private val jsonParser: AdJsonParser,
    private val vastLoader: VastLoaderImpl,
    private val fileLoader: AdFileLoaderImpl,
    private val videoLoader: AdVideoLoader,
) {
    /**
     * Both public load steps switch to this dispatcher, so callers may call them from any
     * coroutine context.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Parses only the payload and copies its URLs and trackers; no file or network loading happens
     * here.
     */
    suspend fun loadAdMetadata(bidResponse: BidResponse): NativeAdMetadata =
        withContext(ioDispatcher) {
            val nativeAdJson = bidResponse.adm
            val dto =
                try {
                    // Any failure while decoding becomes an AdJsonParseException that carries the
                    // raw payload, so the caller sees one exception type for bad JSON.
                    jsonParser.json.decodeFromString(
                        deserializer = NativeAdDto.serializer(),
                        string = nativeAdJson,
                    )
                } catch (e: Throwable) {
                    throw AdJsonParseException(e.message, nativeAdJson)
                }

            // Assets that carry none of the four kinds add nothing, so this list can be shorter
            // than the DTO's asset list.
            val metadata = mutableListOf<NativeAdAssetMetadata>()

            // Only the first present kind of title, data, image or video is taken per asset
            for (asset in dto.native.assets) {
                (
                    asset.title
                        ?.let { NativeAdAssetMetadata.TitleMetadata(id = asset.id, text = it.text) }
                        ?: asset.data
                            ?.let { dataAsset ->
                                NativeAdAssetMetadata.DataMetadata(
                                    id = asset.id,
                                    value = dataAsset.value,
                                )
                            }
                        ?: asset.img
                            ?.let { assetImg ->
                                NativeAdAssetMetadata.ImageMetadata(
                                    id = asset.id,
                                    url = assetImg.url,
                                    aspectRatio = mapAspectRatio(assetImg.ext?.aspectratio),
                                )
                            }
                        ?: asset.video
                            ?.let { assetVideo ->
                                NativeAdAssetMetadata.VideoMetadata(
                                    id = asset.id,
                                    vastTag = assetVideo.vasttag,
                                    aspectRatio = mapAspectRatio(assetVideo.ext?.aspectratio),
                                )
                            }
                )?.let(metadata::add)
            }

            // Post-click trackers keep only event trackers whose event is
            // EVENT_NATIVE_POST_CLICK_TRACKING and whose url is non-null. The in-app browser flag
            // is true unless the payload's ext sets it.
            val link =
                AdLink.Native(
                    url = dto.native.link.url,
                    clickTrackers =
                        dto.native.link.clicktrackers.orEmpty()
                            .toMutableList(),
                    postClickTrackers =
                        dto.native.eventtrackers.orEmpty()
                            .mapNotNull { tracker ->
                                tracker.url?.takeIf { tracker.event == EVENT_NATIVE_POST_CLICK_TRACKING }
                            },
                    shouldOpenInAppBrowser = dto.native.ext?.openinappbrowser ?: true,
                )

            val impressionTrackers =
                dto.native.imptrackers
                    .toMutableList()

            // The assets, impression trackers and verification resources are copied into new
            // ArrayLists before they go into the metadata.
            NativeAdMetadata(
                ArrayList(metadata),
                link,
                ArrayList(impressionTrackers),
                bidResponse.extras,
                dto.native.eventtrackers
                        .orEmpty()
                        .filter { it.method == EVENT_METHOD_OM_SDK && it.event == EVENT_OM_SDK_TRACKER }
                        .map { eventTrackerDto ->
                            val ext = eventTrackerDto.ext
                            // A resource is built only for trackers with both EVENT_METHOD_OM_SDK
                            // and EVENT_OM_SDK_TRACKER. A missing ext, vendor key, parameters or
                            // url becomes an empty string rather than skipping the tracker.
                            AdMeasurementVerificationResource(
                                vendorKey = ext?.vendorKey.orEmpty(),
                                verificationUrl = eventTrackerDto.url.orEmpty(),
                                verificationParameters = ext?.verificationParameters.orEmpty(),
                            )
                        }.let(::ArrayList),
            )
        }

    /**
     * Assets are mapped in order, and any exception from an image or video load propagates, so no
     * entity is built if a single media asset fails.
     */
    suspend fun loadNativeAdAssets(metadata: NativeAdMetadata): NativeAdEntity =
        withContext(ioDispatcher) {
            // These are new mutable lists because loadNativeAdVideo appends VAST trackers to them;
            // the metadata's own lists stay unchanged.
            val impressionTrackers = metadata.impressionTrackers.toMutableList()
            val clickTrackers = metadata.link.clickTrackers.toMutableList()

            val assets =
                metadata.assets.map { assetMetadata ->
                    when (assetMetadata) {
                        is NativeAdAssetMetadata.ImageMetadata -> {
                            // The stored Float goes through toString and back through
                            // mapAspectRatio. For example, 1.7777778f becomes "1.7777778", which
                            // has no colon and parses back to 1.7777778, and 0f round-trips to 0.
                            loadNativeAdImage(
                                id = assetMetadata.id,
                                url = assetMetadata.url,
                                aspectRatio = assetMetadata.aspectRatio.toString(),
                            )
                        }

                        is NativeAdAssetMetadata.VideoMetadata -> {
                            // The shared tracker lists are passed in so that each video adds its
                            // trackers to the same two lists.
                            loadNativeAdVideo(
                                id = assetMetadata.id,
                                vastTag = assetMetadata.vastTag,
                                aspectRatio = assetMetadata.aspectRatio.toString(),
                                impressionTrackers = impressionTrackers,
                                clickTrackers = clickTrackers,
                            )
                        }

                        is NativeAdAssetMetadata.TitleMetadata -> {
                            NativeAdAsset.Title(
                                id = assetMetadata.id,
                                text = assetMetadata.text,
                            )
                        }

                        is NativeAdAssetMetadata.DataMetadata -> {
                            NativeAdAsset.Data(
                                id = assetMetadata.id,
                                value = assetMetadata.value,
                            )
                        }
                    }
                }

            NativeAdEntity(
                assets = assets,
                link =
                    AdLink.Native(
                        url = metadata.link.url,
                        clickTrackers = clickTrackers,
                        postClickTrackers = metadata.link.postClickTrackers,
                        shouldOpenInAppBrowser = metadata.link.shouldOpenInAppBrowser,
                    ),
                impressionTrackers = impressionTrackers,
                extra = metadata.extra,
                adMeasurementVerificationResources = metadata.adMeasurementVerificationResources,
            )
        }

    /**
     * The loaded file is cast to FileResource.Local, so any other result kind throws a
     * ClassCastException here.
     */
    private suspend fun loadNativeAdImage(
        id: Int,
        url: String,
        aspectRatio: String,
    ): NativeAdAsset.Media.Image =
        NativeAdAsset.Media.Image(
            id = id,
            url = url,
            resource = loadAssetFile(url, FileContentType.Image) as FileResource.Local,
            aspectRatio = mapAspectRatio(aspectRatio),
        )

    /**
     * Resolves the VAST tag, loads the first linear creative's media file, and adds the creative's
     * trackers to the caller's lists as a side effect.
     */
    private suspend fun loadNativeAdVideo(
        id: Int,
        vastTag: String,
        aspectRatio: String,
        impressionTrackers: MutableList<String>,
        clickTrackers: MutableList<String>,
    ): NativeAdAsset.Media.Video {
        // The VAST loader is called through its invoke operator with the tag string.
        val vastMetadata = vastLoader(vastTag)
        // Only the first Linear creative is used, and other creative kinds are ignored. A response
        // with no Linear creative fails with NoCreativesError.
        val mediaFile =
            (vastMetadata.creatives.filterIsInstance<VastCreative.Linear>().firstOrNull())
                ?: throw AdException(AdError.NoCreativesError, null)

        // The preload strategy comes from the creative's delivery mode, and getOrThrow rethrows
        // the video loader's failure.
        val videoFile =
            videoLoader.load(
                mediaFile.mediaFileUrl,
                VideoPreloadStrategy.from(mediaFile.deliveryMode),
                mediaFile.videoMetadata,
            ).getOrThrow()

        // Trackers of the VAST creative are merged into the native ad's trackers
        impressionTrackers.addAll(vastMetadata.impressionTracking.filterIsInstance<String>())
        // filterIsInstance keeps only String entries, so any other entries in the VAST lists are
        // not added.
        clickTrackers.addAll(mediaFile.clickTracking.filterIsInstance<String>())

        // The returned url is the media file's URL, not the VAST tag the asset was declared with.
        return NativeAdAsset.Media.Video(
            id = id,
            url = mediaFile.mediaFileUrl,
            resource = videoFile,
            aspectRatio = mapAspectRatio(aspectRatio),
            tracking = mediaFile.tracking.mapToAdVideoTracking(),
        )
    }

    /**
     * This is public and rethrows the file loader's failure. loadNativeAdImage calls it with
     * FileContentType.Image.
     */
    suspend fun loadAssetFile(
        url: String,
        type: FileContentType,
    ): FileResource =
        fileLoader.loadAdFile(url, type)
            .getOrThrow()

    /**
     * These match integer method and event codes in the payload's event trackers.
     */
    private companion object {
        const val EVENT_METHOD_OM_SDK = 2
        const val EVENT_OM_SDK_TRACKER = 555

        const val EVENT_NATIVE_POST_CLICK_TRACKING = 500
    }
}

/**
 * An asset's aspect ratio as the bid gives it, "width:height" or a number (16:9 and 1.7777778 alike), as a
 * number; 0 when it is absent or neither.
 */
private fun mapAspectRatio(aspectRatio: String?): Float {
    // A null input returns 0 before any split.
    val parts = aspectRatio?.split(':') ?: return 0f
    // Surrounding spaces are trimmed, so " 16 : 9 " still parses as 16 and 9.
    val width = parts[0].trim().toFloatOrNull() ?: return 0f
    // A lone number is returned as is; "1.5" gives 1.5.
    if (parts.size == 1) return width
    // More than two parts, a non-numeric height or a height of zero or less all give 0, for
    // example "4:3:2" or "16:0".
    val height = parts[1].trim().toFloatOrNull()?.takeIf { parts.size == 2 && it > 0f } ?: return 0f
    // "16:9" gives 16 / 9 = 1.7777778.
    return width / height
}
