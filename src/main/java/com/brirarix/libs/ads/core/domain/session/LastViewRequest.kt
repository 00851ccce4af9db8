/*
 * Records which ad type was last requested for viewing, its timestamp and optional view event
 * context.
 */
package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.ViewEventContext

data class LastViewRequest(
    val adType: AdType,
    val timeStamp: Long,
    val viewEventContext: ViewEventContext? = null
)
