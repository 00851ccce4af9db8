/*
 * The URL text inside a VAST wrapper's VASTAdTagURI element.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

data class VASTAdTagURI(
    @JacksonXmlText
    var value: String? = null
)
