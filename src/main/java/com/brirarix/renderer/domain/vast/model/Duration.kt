/*
 * Holds a duration's element text as an unparsed string, written back by Jackson XML as CDATA.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class Duration(
    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
