/*
 * Holds an error element's text as a string, which Jackson XML writes back inside CDATA.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class Error(
    @JacksonXmlCData
    @JacksonXmlText
    var value: String? = null
)
