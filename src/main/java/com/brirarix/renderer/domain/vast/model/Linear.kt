/*
 * Maps a linear creative element onto Kotlin properties with Jackson XML annotations.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * skipoffset is read from an attribute and kept as raw text; duration is the only property that is
 * non-nullable and has no default, so every Linear must be given one.
 */
data class Linear(
    @JacksonXmlProperty(isAttribute = true, localName = "skipoffset")
    var skipOffset: String? = null,
    @JacksonXmlProperty(localName = "TrackingEvents")
    var trackingEvents: List<Tracking>? = null,
    @JacksonXmlProperty(localName = "Duration")
    var duration: Duration,
    @JacksonXmlProperty(localName = "MediaFiles")
    var mediaFiles: List<MediaFile>? = null,
    @JacksonXmlProperty(localName = "VideoClicks")
    var videoClicks: VideoClicks? = null
)
