/*
 * Binds one tracking element: event and offset are read from attributes, and the element text goes
 * to value, written as CDATA; offset stays an unparsed string.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class Tracking(
    @JacksonXmlProperty(localName = "event", isAttribute = true)
    var event: String? = null,

    @JacksonXmlProperty(localName = "offset", isAttribute = true)
    var offset: String? = null,

    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
