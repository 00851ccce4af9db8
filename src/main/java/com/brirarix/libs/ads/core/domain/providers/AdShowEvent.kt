/*
 * Names the events a provider emits while an ad is shown, with one factory per event name.
 * viewError is the exception: it returns an AdShowFailedEvent built from the reason string rather
 * than a plain AdShowEvent.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.domain.providers.AdShowEventName

open class AdShowEvent(val adShowEventName: AdShowEventName) {
    companion object {
        fun videoNotRewarded() = AdShowEvent(AdShowEventName.VideoNotRewarded)
        fun videoRewarded() = AdShowEvent(AdShowEventName.VideoRewarded)
        fun viewClicked() = AdShowEvent(AdShowEventName.ViewClicked)
        fun viewClosed() = AdShowEvent(AdShowEventName.ViewClosed)
        fun viewCompleted() = AdShowEvent(AdShowEventName.ViewCompleted)
        fun viewError(reason: String) = AdShowFailedEvent(reason)
        fun viewRequest() = AdShowEvent(AdShowEventName.ViewRequest)
        fun viewStarted() = AdShowEvent(AdShowEventName.ViewStarted)
    }
}
