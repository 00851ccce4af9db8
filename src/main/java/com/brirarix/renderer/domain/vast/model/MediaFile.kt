/*
 * Maps a VAST media file element to and from XML through Jackson. Each attribute becomes a
 * nullable string property, and the element content goes to value, which is written as CDATA.
 * Because every property defaults to null, Kotlin also emits a no-argument constructor, and an
 * absent attribute stays null. Bitrate, width and height stay unparsed strings, so callers must
 * handle null or malformed text themselves.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Silences the long-parameter-list warning, since the constructor has one parameter per mapped XML
 * attribute.
 */
@SuppressWarnings("LongParameterList")
data class MediaFile(
    @JacksonXmlProperty(localName = "id", isAttribute = true)
    var id: String? = null,

    @JacksonXmlProperty(localName = "delivery", isAttribute = true)
    var delivery: String? = null,

    @JacksonXmlProperty(localName = "type", isAttribute = true)
    var type: String? = null,

    @JacksonXmlProperty(localName = "bitrate", isAttribute = true)
    var bitrate: String? = null,

    @JacksonXmlProperty(localName = "width", isAttribute = true)
    var width: String? = null,

    @JacksonXmlProperty(localName = "height", isAttribute = true)
    var height: String? = null,

    @JacksonXmlProperty(localName = "minBitrate", isAttribute = true)
    var minBitRate: String? = null,

    @JacksonXmlProperty(localName = "maxBitrate", isAttribute = true)
    var maxBitRate: String? = null,

    @JacksonXmlProperty(localName = "scalable", isAttribute = true)
    var scalable: String? = null,

    @JacksonXmlProperty(localName = "maintainAspectRatio", isAttribute = true)
    var maintainAspectRatio: String? = null,

    @JacksonXmlProperty(localName = "codec", isAttribute = true)
    var codec: String? = null,

    @JacksonXmlProperty(localName = "apiFramework", isAttribute = true)
    var apiFramework: String? = null,

    @JacksonXmlCData
    var value: String? = null
)
