/*
 * Holds the click-through target and click-tracking entries of a VideoClicks XML element for
 * Jackson XML binding.
 */
package com.brirarix.renderer.domain.vast.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * ClickTracking entries appear as repeated sibling elements, so wrapping is turned off for that
 * list alone.
 */
data class VideoClicks(
    @JacksonXmlProperty(localName = "ClickThrough")
    var clickThrough: ClickThrough? = null,

    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "ClickTracking")
    var clickTracking: List<ClickTracking>? = null
)
