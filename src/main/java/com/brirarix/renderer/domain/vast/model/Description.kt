/*
 * Holds a description's text content, which Jackson XML reads from the element's text and writes
 * back as CDATA.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class Description(
    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
