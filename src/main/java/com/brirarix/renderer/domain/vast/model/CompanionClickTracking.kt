/*
 * Holds the text of a companion click-tracking element; Jackson XML maps the element's text
 * content to value, which is written back as a CDATA section, and value is null when the element
 * is absent.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class CompanionClickTracking(
    @JacksonXmlCData
    @JacksonXmlText
    val value: String? = null
)
