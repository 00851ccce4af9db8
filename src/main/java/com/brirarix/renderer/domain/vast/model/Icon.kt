/*
 * Binds an icon's StaticResource and IconClicks child elements into nested objects, each left null
 * when the element is missing.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Icon (
    @JacksonXmlProperty(localName = "StaticResource")
    var staticResource: StaticResource? = null,
    @JacksonXmlProperty(localName = "IconClicks")
    var iconClicks: IconClicks? = null
)
