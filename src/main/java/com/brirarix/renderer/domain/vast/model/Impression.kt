/*
 * Binds an impression element: id comes from its attribute and value from its text content, which
 * is written as ordinary escaped text rather than CDATA.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class Impression(
    @JacksonXmlProperty(localName = "id", isAttribute = true)
    var id: String? = null,
    @JacksonXmlText
    var value: String? = null
)
