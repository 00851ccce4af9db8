/*
 * Holds the icon click fallback images, which Jackson XML reads from inside an
 * IconClickFallbackImages wrapper element.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper

data class IconClicks (
    @JacksonXmlElementWrapper(localName = "IconClickFallbackImages")
    var iconClickFallbackImages: List<IconClickFallbackImage>? = null
)
