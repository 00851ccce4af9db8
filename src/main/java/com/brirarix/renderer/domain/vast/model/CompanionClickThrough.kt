/*
 * Read-only holder for element text that Jackson emits as CDATA.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class CompanionClickThrough(
    @JacksonXmlCData
    @JacksonXmlText
    val value: String? = null
)
