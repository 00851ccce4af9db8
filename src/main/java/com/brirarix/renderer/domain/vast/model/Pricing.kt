/*
 * Binds a pricing element: model and currency come from attributes, and the price text lands in
 * value, which is written back as CDATA and kept as an unparsed string.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class Pricing(
    @JacksonXmlProperty(localName = "model", isAttribute = true)
    var model: String? = null,

    @JacksonXmlProperty(localName = "currency", isAttribute = true)
    var currency: String? = null,

    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
