/*
 * Binds an XML element whose size values are attributes kept as raw strings. Its child elements
 * StaticResource, CompanionClickThrough, CompanionClickTracking and TrackingEvents map to nested
 * model types. Every property is optional and defaults to null.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Companion(

    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "width")
    val width: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "height")
    val height: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "expandedWidth")
    val expandedWidth: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "assetWidth")
    val assetWidth: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "assetHeight")
    val assetHeight: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "expandedHeight")
    val expandedHeight: String? = null,

    @JacksonXmlProperty(localName = "StaticResource")
    val staticResource: StaticResource? = null,

    @JacksonXmlProperty(localName = "CompanionClickThrough")
    val companionClickThrough: CompanionClickThrough? = null,

    @JacksonXmlProperty(localName = "CompanionClickTracking")
    val companionClickTracking: CompanionClickTracking? = null,

    @JacksonXmlProperty(localName = "TrackingEvents")
    var trackingEvents: List<Tracking>? = null
)
