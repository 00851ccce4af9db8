/*
 * Holds one element's text, which is written out as a CDATA section on serialization.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData

data class AdTitle(

    @JacksonXmlCData
    var value: String? = null
)
