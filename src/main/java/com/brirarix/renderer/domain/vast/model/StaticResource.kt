/*
 * Binds a static resource element. creativeType cannot be reassigned after construction, while
 * value holds the element text, written as CDATA, and can be replaced.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class StaticResource(
    @JacksonXmlProperty(localName = "creativeType", isAttribute = true)
    val creativeType: String? = null,

    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
