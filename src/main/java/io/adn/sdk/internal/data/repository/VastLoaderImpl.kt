/*
 * Turns an ad's VAST markup into a VastAdEntity by resolving its wrapper chain. It parses one
 * document at a time and looks only at that document's first Ad. For a wrapper it stores the
 * impressions, error URLs, extensions and linear creatives, then fetches the next document through
 * the remote data source. When it reaches an inline ad it adds that ad's own data and builds the
 * creatives, with the stored wrapper linears merged into each linear creative's tracking and click
 * tracking. Each failure throws an AdException whose AdError tells unreadable markup, no ad, no
 * creative and too deep a chain apart.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.VastAdChildDto
import io.adn.sdk.internal.data.dto.VastCreativeChildDto
import io.adn.sdk.internal.data.dto.VastCreativeDto
import io.adn.sdk.internal.data.dto.VastExtensionDto
import io.adn.sdk.internal.data.dto.VastLinearDto
import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.VideoMetadata
import io.adn.sdk.internal.domain.model.ad.VastAdEntity
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.domain.model.ad.VastExtension
import io.adn.sdk.internal.domain.model.ad.VastIcon
import io.adn.sdk.internal.domain.model.ad.VastLinearTracking
import io.adn.sdk.internal.domain.model.ad.VastTracking
import io.adn.sdk.internal.domain.model.ad.VastTrackingEvent

/** The most VAST documents one ad may chain through wrappers, the first included. */
private const val MAX_VAST_DOCUMENTS = 5

/**
 * Reads an ad's VAST markup into a [VastAdEntity]: follows wrappers (fetching each next document) to the
 * inline ad, whose creatives it keeps; the wrappers' impressions, error URLs, extensions and linear
 * tracking are added to the inline ad's.
 */
internal class VastLoaderImpl(
    private val vastParser: VastParser,
    private val remoteDataSource: RemoteDataSource,
) {
    /**
     * The lists keep chain order: wrapper entries come first and the inline ad's come last. Within
     * each document, its root Error URL precedes the ad's own.
     */
    suspend operator fun invoke(vastTag: String): VastAdEntity {
        val impressions = ArrayList<String>()
        val errorUrls = ArrayList<String>()
        val extensions = ArrayList<VastExtensionDto>()
        val wrapperLinears = ArrayList<VastLinearDto>()
        var markup = vastTag
        // One pass per document: the original markup plus up to four fetched ones. If no inline ad
        // has been reached by the last pass, the loop runs out and the error below is thrown.
        repeat(MAX_VAST_DOCUMENTS) {
            val vast = vastParser.parse(markup)
                ?: throw AdException(AdError.ParseResponseError, "VAST markup unreadable")
            vast.errorUrl?.let(errorUrls::add)
            when (val child = vast.ads.firstOrNull()?.child) {
                null -> throw AdException(AdError.NoFill, "VAST without an ad")
                is VastAdChildDto.Wrapper -> {
                    val wrapper = child.wrapper
                    wrapper.impressions.mapTo(impressions) { it.impressionUrl }
                    errorUrls += wrapper.errorUrls
                    extensions += wrapper.extensions
                    // From wrappers only the linear parts of linear creatives are kept, and their
                    // media files are never used; they add only tracking and click-tracking URLs.
                    wrapperLinears += wrapper.creatives.mapNotNull { (it.child as? VastCreativeChildDto.Linear)?.linear }
                    val next = wrapper.vastAdTagUri
                        ?: throw AdException(AdError.ParseResponseError, "VAST wrapper without an ad tag URI")
                    // A failed fetch propagates out of invoke unchanged.
                    markup = remoteDataSource.loadAdContent(next)
                }
                is VastAdChildDto.InLine -> {
                    val inline = child.inline
                    inline.impressions.mapTo(impressions) { it.impressionUrl }
                    errorUrls += inline.errorUrls
                    extensions += inline.extensions
                    val creatives = ArrayList<VastCreative>()
                    inline.creatives.forEach { creatives += toCreatives(it, wrapperLinears) }
                    // For example, an inline ad whose only creative is a linear without media
                    // files yields no creatives and ends here.
                    if (creatives.isEmpty()) throw AdException(AdError.NoCreativesError, "VAST ad without a creative")
                    // Each extension keeps its type and its custom events' URLs; the event names
                    // are dropped.
                    val adExtensions = extensions.mapTo(ArrayList()) { extension ->
                        VastExtension(extension.type, extension.customEvents.mapTo(ArrayList()) { it.url })
                    }
                    return VastAdEntity(creatives, impressions, errorUrls, adExtensions)
                }
            }
        }
        throw AdException(AdError.ParseResponseError, "VAST wrappers nest deeper than $MAX_VAST_DOCUMENTS")
    }

    /**
     * A linear creative with a playable media file (an MP4 first) becomes one creative, each companion one
     * creative; a linear one without a media file is left out.
     */
    private fun toCreatives(creative: VastCreativeDto, wrapperLinears: List<VastLinearDto>): List<VastCreative> =
        when (val child = creative.child) {
            is VastCreativeChildDto.Linear -> {
                val linear = child.linear
                // Files [webm, mp4] pick the mp4; files [webm, mov] fall back to the webm, the
                // first in the list.
                val media = linear.mediaFiles.firstOrNull { it.type == "video/mp4" } ?: linear.mediaFiles.firstOrNull()
                if (media == null) {
                    emptyList()
                } else {
                    // The inline linear is listed first so its tracking and click-tracking URLs
                    // come before the wrappers'. The click-through and icon come from the inline
                    // linear alone.
                    val linears = listOf(linear) + wrapperLinears
                    val clickTracking = linears.flatMapTo(ArrayList()) { l ->
                        l.videoClicks?.clickTrackings.orEmpty().map { it.url }
                    }
                    listOf(
                        VastCreative.Linear(
                            id = creative.id,
                            skipOffset = linear.skipOffset,
                            mediaFileUrl = media.mediaFileUrl,
                            deliveryMode = media.deliveryMode,
                            clickThroughUrl = linear.videoClicks?.clickThrough?.url,
                            clickTracking = clickTracking,
                            tracking = linearTracking(linears),
                            icon = linear.icons.firstOrNull()?.let {
                                // Only the first icon of the inline linear is carried over; any
                                // others are ignored.
                                VastIcon(
                                    it.program, it.widthPx, it.heightPx, it.offset, it.durationMillis, it.resource,
                                    it.clicks?.clickThroughUrl, it.clicks?.clickTrackingUrlList.orEmpty(),
                                    it.viewTrackingUrlList,
                                )
                            },
                            videoMetadata = VideoMetadata(media.fileSize, media.bitrate, media.firstChunkSize),
                        ),
                    )
                }
            }
            is VastCreativeChildDto.Companions -> child.companions.map { companion ->
                VastCreative.Companion(
                    id = companion.id ?: creative.id,
                    resources = companion.resources,
                    type = companion.type,
                    clickThroughUrl = companion.clicks?.clickThroughUrl,
                    clickTracking = companion.clicks?.clickTrackingUrls.orEmpty(),
                    creativeViewTracking = ArrayList(companion.creativeViewTrackingList),
                )
            }
        }

    /** The tracking URLs of [linears] by event; progress entries keep their offset. */
    private fun linearTracking(linears: List<VastLinearDto>): VastLinearTracking {
        // Events are matched by exact name across all given linears, so two linears that each have
        // "start" give both URLs. Event names not listed here are dropped. Progress entries
        // without an offset are also dropped, because the video tracker schedules progress entries
        // by their offset.
        val entries = linears.flatMap { it.trackingList }
        fun urls(event: String) = entries.filter { it.event == event }.map { it.url }
        val progress = entries.filter { it.event == "progress" && it.offset != null }
            .map { VastTracking(VastTrackingEvent.Progress, it.url, it.offset) }
        return VastLinearTracking(
            urls("creativeView"), urls("start"), urls("firstQuartile"), urls("midpoint"), urls("thirdQuartile"),
            urls("complete"), urls("mute"), urls("unmute"), urls("pause"), urls("resume"), urls("rewind"),
            urls("skip"), urls("closeLinear"), progress,
        )
    }
}
