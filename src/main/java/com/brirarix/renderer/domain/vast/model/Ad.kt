package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * One VAST Ad: either an InLine ad or a Wrapper pointing at another VAST document.
 */
data class Ad(
    @JacksonXmlProperty(localName = "id", isAttribute = true)
    var id: String? = null,

    @JacksonXmlProperty(localName = "sequence", isAttribute = true)
    var sequence: String? = null,

    @JacksonXmlProperty(localName = "InLine")
    var inline: Inline? = null,

    @JacksonXmlProperty(localName = "Wrapper")
    var wrapper: Wrapper? = null
)
