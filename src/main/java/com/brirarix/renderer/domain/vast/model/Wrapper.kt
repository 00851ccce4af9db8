/*
 * Binds a Wrapper ad element, whose VASTAdTagURI text names a further VAST document that
 * VastParser fetches and parses.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Impression and VASTAdTagURI are non-null with no default, so a Wrapper lacking either element
 * fails to deserialize.
 */
data class Wrapper(
    @JacksonXmlProperty(localName = "AdSystem")
    var adSystem: AdSystem? = null,

    @JacksonXmlProperty(localName = "Error")
    var error: Error? = null,

    @JacksonXmlProperty(localName = "Impression")
    var impression: Impression,

    @JacksonXmlProperty(localName = "VASTAdTagURI")
    var vastAdTagURI: VASTAdTagURI,

    @JacksonXmlProperty(localName = "Creatives")
    var creatives: List<Creative>? = null,

    @JacksonXmlProperty(localName = "Extensions")
    var extensions: List<Extension>? = null
)
