/*
 * Holds a companion ad's static resource URL with its tracking events and click data, and exposes
 * the click-through and click-tracking values directly, or null when absent.
 */
package com.brirarix.renderer.domain.vast

import com.brirarix.renderer.domain.vast.model.CompanionClickThrough
import com.brirarix.renderer.domain.vast.model.CompanionClickTracking
import com.brirarix.renderer.domain.vast.model.Tracking

data class CompanionCreative(
    val url: String,
    val tracking: List<Tracking>? = null,
    val clickThrough: CompanionClickThrough? = null,
    val clickTracking: CompanionClickTracking? = null
) {
    val companionClick = clickThrough?.value
    val companionClickTracking = clickTracking?.value
}
