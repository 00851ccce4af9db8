/*
 * Pull-parses VAST XML into a tree of DTOs by recursive descent. Each read function starts with
 * the parser on its element's start tag and returns with it on the matching end tag, so the
 * caller's loop goes on at the next sibling. forEachChild drives every loop, and readText and
 * skipElement consume leaf elements. Because of this, each branch of a child loop must consume its
 * element or the depth tracking goes wrong. Numbers or booleans that do not parse become null,
 * unknown elements are skipped, and entries missing their required text or attribute are dropped;
 * only a non-VAST root or a document that ends inside an element throws.
 */
package io.adn.sdk.internal.data.parser

import io.adn.sdk.internal.data.dto.VastAdChildDto
import io.adn.sdk.internal.data.dto.VastAdDto
import io.adn.sdk.internal.data.dto.VastAdParametersDto
import io.adn.sdk.internal.data.dto.VastAdSystemDto
import io.adn.sdk.internal.data.dto.VastCompanionClicksDto
import io.adn.sdk.internal.data.dto.VastCompanionDto
import io.adn.sdk.internal.data.dto.VastCreativeChildDto
import io.adn.sdk.internal.data.dto.VastCreativeDto
import io.adn.sdk.internal.data.dto.VastCustomEventDto
import io.adn.sdk.internal.data.dto.VastDto
import io.adn.sdk.internal.data.dto.VastExtensionDto
import io.adn.sdk.internal.data.dto.VastIconClicksDto
import io.adn.sdk.internal.data.dto.VastIconDto
import io.adn.sdk.internal.data.dto.VastImpressionDto
import io.adn.sdk.internal.data.dto.VastInLineDto
import io.adn.sdk.internal.data.dto.VastLinearDto
import io.adn.sdk.internal.data.dto.VastMediaFileDto
import io.adn.sdk.internal.data.dto.VastPricingDto
import io.adn.sdk.internal.data.dto.VastTrackingDto
import io.adn.sdk.internal.data.dto.VastVideoClickDto
import io.adn.sdk.internal.data.dto.VastVideoClicksDto
import io.adn.sdk.internal.data.dto.VastWrapperDto
import io.adn.sdk.internal.domain.model.ad.IFrameDelivery
import io.adn.sdk.internal.domain.model.ad.VastOffset
import io.adn.sdk.internal.domain.model.ad.`VastOffset$Percents`
import io.adn.sdk.internal.domain.model.ad.`VastOffset$Time`
import io.adn.sdk.internal.domain.model.ad.VastResource
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Reads a VAST document from [parser] (positioned before its root) into a [VastDto]. Elements the DTOs have
 * no place for are skipped; an ad, media file, impression or tracking entry without its required part is
 * left out. A document whose root is not VAST fails.
 */
internal fun parseVastTag(parser: XmlPullParser): VastDto {
    // nextTag passes over leading whitespace to the first tag and throws on other text; require
    // then throws XmlPullParserException unless that tag is a VAST start tag.
    parser.nextTag()
    parser.require(XmlPullParser.START_TAG, null, "VAST")
    val version = parser.getAttributeValue(null, "version")
    val ads = mutableListOf<VastAdDto>()
    var errorUrl: String? = null
    // Every readable Ad is kept in document order. For repeated Error elements the last one's text
    // is kept, and an empty one sets null.
    parser.forEachChild { name ->
        when (name) {
            "Ad" -> readAd(parser)?.let(ads::add)
            "Error" -> errorUrl = parser.readText()
            else -> parser.skipElement()
        }
    }
    return VastDto(ads, errorUrl, version)
}

/**
 * Attributes must be read here, while the parser is still on the Ad start tag; once forEachChild
 * moves into the children, getAttributeValue no longer refers to this element.
 */
private fun readAd(parser: XmlPullParser): VastAdDto? {
    val id = parser.getAttributeValue(null, "id")
    // Surrounding spaces are tolerated, so " 2 " gives 2, while "two" gives null instead of
    // failing the ad.
    val sequence = parser.getAttributeValue(null, "sequence")?.trim()?.toIntOrNull()
    var child: VastAdChildDto? = null
    // When both InLine and Wrapper appear, the later one wins. With neither, child stays null and
    // the ad is returned as null, so parseVastTag drops it.
    parser.forEachChild { name ->
        when (name) {
            "InLine" -> child = VastAdChildDto.InLine(readInLine(parser))
            "Wrapper" -> child = VastAdChildDto.Wrapper(readWrapper(parser))
            else -> parser.skipElement()
        }
    }
    return child?.let { VastAdDto(id, sequence, it) }
}

/**
 * Single-valued fields keep the last occurrence. List fields build up across repeated elements, so
 * two Creatives blocks are joined into one list.
 */
private fun readInLine(parser: XmlPullParser): VastInLineDto {
    var adSystem: VastAdSystemDto? = null
    var adTitle: String? = null
    var description: String? = null
    var advertiser: String? = null
    var pricing: VastPricingDto? = null
    val impressions = mutableListOf<VastImpressionDto>()
    val errorUrls = mutableListOf<String>()
    val creatives = mutableListOf<VastCreativeDto>()
    val extensions = mutableListOf<VastExtensionDto>()
    parser.forEachChild { name ->
        when (name) {
            "AdSystem" -> {
                // The version attribute is taken before readText, which moves the parser off the
                // start tag.
                val systemVersion = parser.getAttributeValue(null, "version")
                adSystem = VastAdSystemDto(parser.readText(), systemVersion)
            }
            "AdTitle" -> adTitle = parser.readText()
            "Description" -> description = parser.readText()
            "Advertiser" -> advertiser = parser.readText()
            "Pricing" -> {
                // Only the model and currency attributes are kept; the element's text (the price)
                // is discarded by skipElement.
                val model = parser.getAttributeValue(null, "model")
                val currency = parser.getAttributeValue(null, "currency")
                parser.skipElement()
                pricing = VastPricingDto(model, currency)
            }
            "Impression" -> readImpression(parser)?.let(impressions::add)
            "Error" -> parser.readText()?.let(errorUrls::add)
            "Creatives" -> creatives += readCreatives(parser)
            "Extensions" -> extensions += readExtensions(parser)
            else -> parser.skipElement()
        }
    }
    return VastInLineDto(adSystem, adTitle, description, advertiser, pricing, impressions, errorUrls, creatives, extensions)
}

/**
 * Follows the same pattern as readInLine. adTagUri stays null when VASTAdTagURI is missing or
 * empty, and the loader decides what that means.
 */
private fun readWrapper(parser: XmlPullParser): VastWrapperDto {
    var adTagUri: String? = null
    val impressions = mutableListOf<VastImpressionDto>()
    val errorUrls = mutableListOf<String>()
    val creatives = mutableListOf<VastCreativeDto>()
    val extensions = mutableListOf<VastExtensionDto>()
    parser.forEachChild { name ->
        when (name) {
            "VASTAdTagURI" -> adTagUri = parser.readText()
            "Impression" -> readImpression(parser)?.let(impressions::add)
            "Error" -> parser.readText()?.let(errorUrls::add)
            "Creatives" -> creatives += readCreatives(parser)
            "Extensions" -> extensions += readExtensions(parser)
            else -> parser.skipElement()
        }
    }
    return VastWrapperDto(adTagUri, impressions, errorUrls, creatives, extensions)
}

/**
 * Returns null for an empty or whitespace-only URL, so callers add nothing.
 */
private fun readImpression(parser: XmlPullParser): VastImpressionDto? {
    val id = parser.getAttributeValue(null, "id")
    return parser.readText()?.let { VastImpressionDto(id, it) }
}

private fun readCreatives(parser: XmlPullParser): List<VastCreativeDto> {
    val creatives = mutableListOf<VastCreativeDto>()
    parser.forEachChild { name ->
        if (name == "Creative") readCreative(parser)?.let(creatives::add) else parser.skipElement()
    }
    return creatives
}

/**
 * All four attributes are captured before the children are entered. The "adId" spelling takes
 * precedence over "AdID". A Creative holding neither Linear nor CompanionAds (for example only
 * NonLinearAds) returns null and is dropped.
 */
private fun readCreative(parser: XmlPullParser): VastCreativeDto? {
    val id = parser.getAttributeValue(null, "id")
    val sequence = parser.getAttributeValue(null, "sequence")?.trim()?.toIntOrNull()
    val adId = parser.getAttributeValue(null, "adId") ?: parser.getAttributeValue(null, "AdID")
    val apiFramework = parser.getAttributeValue(null, "apiFramework")
    var child: VastCreativeChildDto? = null
    parser.forEachChild { name ->
        when (name) {
            "Linear" -> child = VastCreativeChildDto.Linear(readLinear(parser))
            "CompanionAds" -> {
                // Non-Companion children are skipped. An empty CompanionAds still yields a
                // Companions child with an empty list, so the creative is kept.
                val companions = mutableListOf<VastCompanionDto>()
                parser.forEachChild { companion ->
                    if (companion == "Companion") companions += readCompanion(parser) else parser.skipElement()
                }
                child = VastCreativeChildDto.Companions(companions)
            }
            else -> parser.skipElement()
        }
    }
    return child?.let { VastCreativeDto(id, sequence, adId, apiFramework, it) }
}

/**
 * skipoffset may be a time or a percentage: "00:00:05" gives a Time of 5000 ms, "25%" gives
 * Percents of 25, and anything else gives null.
 */
private fun readLinear(parser: XmlPullParser): VastLinearDto {
    val skipOffset = parseOffset(parser.getAttributeValue(null, "skipoffset"))
    var adParameters: VastAdParametersDto? = null
    var durationMillis: Long? = null
    val mediaFiles = mutableListOf<VastMediaFileDto>()
    val trackingList = mutableListOf<VastTrackingDto>()
    var videoClicks: VastVideoClicksDto? = null
    val icons = mutableListOf<VastIconDto>()
    // A Duration not in HH:MM:SS form gives null. MediaFile entries lacking a URL or a type are
    // left out.
    parser.forEachChild { name ->
        when (name) {
            "Duration" -> durationMillis = parser.readText()?.let(::parseTimeMillis)
            "AdParameters" -> adParameters = readAdParameters(parser)
            "MediaFiles" -> parser.forEachChild { file ->
                if (file == "MediaFile") readMediaFile(parser)?.let(mediaFiles::add) else parser.skipElement()
            }
            "TrackingEvents" -> trackingList += readTrackingEvents(parser)
            "VideoClicks" -> videoClicks = readVideoClicks(parser)
            "Icons" -> parser.forEachChild { icon ->
                if (icon == "Icon") readIcon(parser)?.let(icons::add) else parser.skipElement()
            }
            else -> parser.skipElement()
        }
    }
    return VastLinearDto(skipOffset, adParameters, durationMillis, mediaFiles, trackingList, videoClicks, icons)
}

/**
 * xmlEncoded must be exactly "true" or "false" after trimming (strict and case-sensitive); any
 * other value gives null. Empty content makes the whole result null.
 */
private fun readAdParameters(parser: XmlPullParser): VastAdParametersDto? {
    val xmlEncoded = parser.getAttributeValue(null, "xmlEncoded")?.trim()?.toBooleanStrictOrNull()
    return parser.readText()?.let { VastAdParametersDto(it, xmlEncoded) }
}

/**
 * Every attribute is read while the parser is on the MediaFile start tag, because the URL is the
 * element text that readText consumes afterwards.
 */
private fun readMediaFile(parser: XmlPullParser): VastMediaFileDto? {
    val id = parser.attr("id")
    val delivery = parser.attr("delivery")
    val type = parser.attr("type")
    val width = parser.intAttr("width")
    val height = parser.intAttr("height")
    val codec = parser.attr("codec")
    val bitrate = parser.intAttr("bitrate")
    val minBitrate = parser.intAttr("minBitrate")
    val maxBitrate = parser.intAttr("maxBitrate")
    val scalable = parser.attr("scalable")?.trim()?.toBooleanStrictOrNull()
    val apiFramework = parser.attr("apiFramework")
    val fileSize = parser.attr("fileSize")?.trim()?.toLongOrNull()
    val firstChunkSize = parser.attr("mediaFileFirstChunkSize")?.trim()?.toLongOrNull()
    // readText runs before the type check so the element is always consumed. Returning earlier
    // would leave the parser inside the MediaFile and break the caller's loop.
    val url = parser.readText() ?: return null
    if (type == null) return null
    return VastMediaFileDto(
        url, id, delivery, type, width, height, codec, bitrate, minBitrate, maxBitrate, scalable, apiFramework,
        fileSize, firstChunkSize,
    )
}

/**
 * A Tracking entry needs both an event attribute and URL text. An offset is parsed for any event,
 * not only progress, and stays null when absent or malformed.
 */
private fun readTrackingEvents(parser: XmlPullParser): List<VastTrackingDto> {
    val trackingList = mutableListOf<VastTrackingDto>()
    parser.forEachChild { name ->
        if (name == "Tracking") {
            val event = parser.getAttributeValue(null, "event")
            val offset = parseOffset(parser.getAttributeValue(null, "offset"))
            val url = parser.readText()
            if (event != null && url != null) trackingList += VastTrackingDto(event, url, offset)
        } else {
            parser.skipElement()
        }
    }
    return trackingList
}

private fun readVideoClicks(parser: XmlPullParser): VastVideoClicksDto {
    var clickThrough: VastVideoClickDto? = null
    val clickTrackings = mutableListOf<VastVideoClickDto>()
    val customClicks = mutableListOf<VastVideoClickDto>()
    parser.forEachChild { name ->
        val id = parser.getAttributeValue(null, "id")
        when (name) {
            "ClickThrough" -> clickThrough = parser.readText()?.let { VastVideoClickDto(id, it) }
            "ClickTracking" -> parser.readText()?.let { clickTrackings += VastVideoClickDto(id, it) }
            "CustomClick" -> parser.readText()?.let { customClicks += VastVideoClickDto(id, it) }
            else -> parser.skipElement()
        }
    }
    return VastVideoClicksDto(clickThrough, clickTrackings, customClicks)
}

/**
 * Every child other than IconClicks and IconViewTracking is passed to readResource, which skips
 * unknown elements. Only the first resource is used, and an icon with none returns null. A
 * malformed duration attribute gives null.
 */
private fun readIcon(parser: XmlPullParser): VastIconDto? {
    val program = parser.attr("program")
    val width = parser.intAttr("width")
    val height = parser.intAttr("height")
    val apiFramework = parser.attr("apiFramework")
    val offset = parseOffset(parser.attr("offset"))
    val duration = parser.attr("duration")?.let(::parseTimeMillis)
    var clicks: VastIconClicksDto? = null
    val viewTracking = mutableListOf<String>()
    val resources = mutableListOf<VastResource>()
    parser.forEachChild { name ->
        when (name) {
            "IconClicks" -> {
                var clickThrough: String? = null
                val clickTrackings = mutableListOf<String>()
                parser.forEachChild { click ->
                    when (click) {
                        "IconClickThrough" -> clickThrough = parser.readText()
                        "IconClickTracking" -> parser.readText()?.let(clickTrackings::add)
                        else -> parser.skipElement()
                    }
                }
                // Without an IconClickThrough the clicks are null, and any IconClickTracking URLs
                // gathered are dropped with them.
                clicks = clickThrough?.let { VastIconClicksDto(it, clickTrackings) }
            }
            "IconViewTracking" -> parser.readText()?.let(viewTracking::add)
            else -> readResource(parser, name)?.let(resources::add)
        }
    }
    val resource = resources.firstOrNull() ?: return null
    return VastIconDto(program, width, height, apiFramework, offset, duration, clicks, viewTracking, resource)
}

private fun readCompanion(parser: XmlPullParser): VastCompanionDto {
    val id = parser.attr("id")
    val width = parser.intAttr("width")
    val height = parser.intAttr("height")
    val apiFramework = parser.attr("apiFramework")
    // How the player shows it: "default", "end-card" or "concurrent"
    val type = parser.attr("renderingMode")
    var altText: String? = null
    var clicks: VastCompanionClicksDto? = null
    var adParameters: VastAdParametersDto? = null
    val creativeViewTracking = mutableListOf<String>()
    val resources = mutableListOf<Any>()
    var clickThrough: String? = null
    val clickTrackings = mutableListOf<String>()
    // Within TrackingEvents only creativeView URLs are kept; every other event is discarded.
    parser.forEachChild { name ->
        when (name) {
            "AltText" -> altText = parser.readText()
            "AdParameters" -> adParameters = readAdParameters(parser)
            "CompanionClickThrough" -> clickThrough = parser.readText()
            "CompanionClickTracking" -> parser.readText()?.let(clickTrackings::add)
            "TrackingEvents" -> readTrackingEvents(parser)
                .filter { it.event == "creativeView" }
                .forEach { creativeViewTracking += it.url }
            else -> readResource(parser, name)?.let(resources::add)
        }
    }
    // Built after the loop because CompanionClickThrough and CompanionClickTracking are siblings
    // that may come in any order. Without a click-through, clicks is null and the tracking URLs
    // are dropped.
    clicks = clickThrough?.let { VastCompanionClicksDto(it, clickTrackings) }
    return VastCompanionDto(id, width, height, type, altText, apiFramework, clicks, adParameters, creativeViewTracking, resources)
}

/** A static (image), iframe or HTML resource element; any other element is skipped (null). */
private fun readResource(parser: XmlPullParser, name: String): VastResource? = when (name) {
    "StaticResource" -> parser.readText()?.let { VastResource.Image(it) }
    "IFrameResource" -> parser.readText()?.let { VastResource.IFrame(it, IFrameDelivery.URL) }
    "HTMLResource" -> parser.readText()?.let { VastResource.Html(it) }
    else -> {
        parser.skipElement()
        null
    }
}

/**
 * return@forEachChild leaves only the inlined lambda, so the loop continues with the next child.
 * An Extension without a type attribute is still fully consumed but not added.
 */
private fun readExtensions(parser: XmlPullParser): List<VastExtensionDto> {
    val extensions = mutableListOf<VastExtensionDto>()
    parser.forEachChild { name ->
        if (name != "Extension") {
            parser.skipElement()
            return@forEachChild
        }
        val type = parser.getAttributeValue(null, "type")
        val customEvents = mutableListOf<VastCustomEventDto>()
        parser.forEachChild { child ->
            if (child == "CustomTracking") {
                parser.forEachChild { tracking ->
                    if (tracking == "Tracking") {
                        // The event attribute must be read before readText leaves the Tracking
                        // start tag. Entries missing the event or the URL are dropped.
                        val event = parser.getAttributeValue(null, "event")
                        val url = parser.readText()
                        if (event != null && url != null) customEvents += VastCustomEventDto(event, url)
                    } else {
                        parser.skipElement()
                    }
                }
            } else {
                parser.skipElement()
            }
        }
        if (type != null) extensions += VastExtensionDto(type, customEvents)
    }
    return extensions
}

/** "HH:MM:SS" or "HH:MM:SS.mmm" as milliseconds; null when not of that form. */
private fun parseTimeMillis(value: String): Long? {
    // Example: "00:01:02.5" splits into 00, 01 and 02.5, giving (0·3600 + 1·60)·1000 +
    // round(2500.0) = 62500. The fields are not range-checked, so "00:75:00" gives 4500000.
    val parts = value.trim().split(":")
    if (parts.size != 3) return null
    val hours = parts[0].toLongOrNull() ?: return null
    val minutes = parts[1].toLongOrNull() ?: return null
    val seconds = parts[2].toDoubleOrNull() ?: return null
    return (hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000)
}

/** An offset as a time ("HH:MM:SS[.mmm]") or a share of the duration ("n%"); null when neither. */
private fun parseOffset(value: String?): VastOffset? {
    val text = value?.trim() ?: return null
    // Spaces before the percent sign are allowed: "50 %" gives Percents(50). "12.5%" fails
    // toIntOrNull and returns null without trying the time form.
    if (text.endsWith("%")) return text.dropLast(1).trim().toIntOrNull()?.let { `VastOffset$Percents`(it) }
    return parseTimeMillis(text)?.let { `VastOffset$Time`(it) }
}

/**
 * Calls [block] with the name of each child element of the current one; [block] must consume the child. A
 * document that ends before the element does fails.
 */
private inline fun XmlPullParser.forEachChild(block: (String) -> Unit) {
    // depth is the current element's depth, and in XmlPullParser its end tag reports the same
    // depth, so only that end tag stops the loop; an empty element returns on the first event.
    // Because block consumes each child, only direct children reach it. next() skips comments and
    // processing instructions, and text between children is ignored.
    val depth = depth
    while (true) {
        val event = next()
        if (event == XmlPullParser.END_DOCUMENT) throw XmlPullParserException("VAST ends inside an element")
        if (event == XmlPullParser.END_TAG && this.depth == depth) return
        if (event == XmlPullParser.START_TAG) block(name)
    }
}

/** The element's text (CDATA included), trimmed; null when empty. Ends on its end tag. */
private fun XmlPullParser.readText(): String? {
    // nextToken is used instead of next so CDATA sections and entity references arrive as separate
    // tokens and can be appended. Text of nested child elements is also collected, because their
    // tags sit deeper than depth: <a>x<b>y</b></a> gives "xy".
    val depth = depth
    val text = StringBuilder()
    while (true) {
        val event = nextToken()
        when {
            event == XmlPullParser.END_DOCUMENT -> throw XmlPullParserException("VAST ends inside an element")
            event == XmlPullParser.END_TAG && this.depth == depth -> break
            event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT -> text.append(this.text)
            event == XmlPullParser.ENTITY_REF -> text.append(this.text)
        }
    }
    return text.toString().trim().ifEmpty { null }
}

private fun XmlPullParser.attr(name: String): String? = getAttributeValue(null, name)

private fun XmlPullParser.intAttr(name: String): Int? = attr(name)?.trim()?.toIntOrNull()

/** Skips the current element with everything in it. */
private fun XmlPullParser.skipElement() {
    // Uses the same depth rule as forEachChild: nested elements pass through, and only the end tag
    // at the starting depth returns.
    val depth = depth
    while (true) {
        val event = next()
        if (event == XmlPullParser.END_DOCUMENT) throw XmlPullParserException("VAST ends inside an element")
        if (event == XmlPullParser.END_TAG && this.depth == depth) return
    }
}
