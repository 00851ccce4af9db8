/*
 * Maps an inline ad element of a VAST XML document onto Kotlin properties with Jackson XML
 * annotations, binding each property to a child element by its local name.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Every property is nullable and defaults to null, so any element missing from the XML stays null;
 * impressions turn off wrapping and are read from repeated Impression children of this element.
 */
data class Inline(
    @JacksonXmlProperty(localName = "AdSystem")
    var adSystem: AdSystem? = null,
    @JacksonXmlProperty(localName = "Description")
    var description: Description? = null,
    @JacksonXmlProperty(localName = "Error")
    var error: Error? = null,
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "Impression")
    var impressions: List<Impression>? = null,
    @JacksonXmlProperty(localName = "Pricing")
    var pricing: Pricing? = null,
    @JacksonXmlProperty(localName = "AdServingId")
    var adServingId: AdServingId? = null,
    @JacksonXmlProperty(localName = "AdTitle")
    var adTitle: AdTitle? = null,
    @JacksonXmlProperty(localName = "Creatives")
    var creatives: List<Creative>? = null,
    @JacksonXmlProperty(localName = "Extensions")
    var extensions: List<Extension>? = null
)
