/*
 * Binds an XML element's text content to value via Jackson XML.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class AdServingId(
    @JacksonXmlText
    var value: String? = null
)
