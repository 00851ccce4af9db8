/*
 * Same shape as ClickThrough: an id attribute plus element text held in value.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class ClickTracking(
    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null,

    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
