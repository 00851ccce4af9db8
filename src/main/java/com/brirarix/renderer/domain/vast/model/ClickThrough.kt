/*
 * Maps an element that carries an optional id attribute and a text body.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class ClickThrough(
    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null,

    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
