/*
 * Maps a VAST Creative element for Jackson XML binding: id, sequence and adID are read from
 * attributes, and the Linear, CompanionAds and UniversalAdID child elements become nested objects.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Every field is nullable and defaults to null, so missing attributes or children stay null; adId
 * also accepts the attribute spelled AdID when reading.
 */
data class Creative(
    @JacksonXmlProperty(localName = "id", isAttribute = true)
    var id: String? = null,
    @JacksonXmlProperty(localName = "sequence", isAttribute = true)
    var sequence: String? = null,
    @JacksonXmlProperty(localName = "adID", isAttribute = true)
    @JsonAlias("AdID")
    var adId: String? = null,
    @JacksonXmlProperty(localName = "Linear")
    var linear: Linear? = null,
    @JacksonXmlProperty(localName = "CompanionAds")
    var companionAds: List<Companion>? = null,
    @JacksonXmlProperty(localName = "UniversalAdID")
    var universalAdID: UniversalAdID? = null
)
