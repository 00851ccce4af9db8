/*
 * Pairs the AltText and StaticResource child elements of one icon click fallback image; it is used
 * as a list item inside IconClicks.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class IconClickFallbackImage (
    @JacksonXmlProperty(localName = "AltText")
    var altText: AltText? = null,
    @JacksonXmlProperty(localName = "StaticResource")
    var staticResource: StaticResource? = null
)
