/*
 * Maps an XML element that has a version attribute, with its text content held in value.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class AdSystem(

    @JacksonXmlProperty(isAttribute = true)
    var version: String? = null,

    @JacksonXmlText
    var value: String? = null
)
