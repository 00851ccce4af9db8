/*
 * Binds the idRegistry attribute and plain element text; as a regular class it compares by
 * reference, unlike the data classes beside it.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

class UniversalAdID(
    @JacksonXmlProperty(localName = "idRegistry", isAttribute = true)
    var idRegistry: String? = null,

    @JacksonXmlText
    var value: String? = null
)
