package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * A VAST Extension; only its type attribute is read, the content is ignored.
 */
data class Extension(
    @JacksonXmlProperty(localName = "type", isAttribute = true)
    var type: String? = null
)
