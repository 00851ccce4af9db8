/*
 * Wraps one AdShowEventName, and the companion has one factory per name, so callers write
 * AdShowEvent.viewStarted() instead of passing the enum.
 */
package com.eldatec.libs.ads.core.domain.providers

class AdShowEvent(val adShowEventName: AdShowEventName) {
    companion object {
        fun viewStarted() = AdShowEvent(AdShowEventName.ViewStarted)
        fun viewCompleted() = AdShowEvent(AdShowEventName.ViewCompleted)
        fun viewError() = AdShowEvent(AdShowEventName.ViewError)
        fun viewClicked() = AdShowEvent(AdShowEventName.ViewClicked)
        /**
         * Factory for InterstitialImpression, whose tracking type is viewClose, as with
         * viewClosed().
         */
        fun interstitialImpression() =
            AdShowEvent(AdShowEventName.InterstitialImpression)

        fun videoRewarded() = AdShowEvent(AdShowEventName.VideoRewarded)
        fun videoNotRewarded() = AdShowEvent(AdShowEventName.VideoNotRewarded)
        fun viewClosed() = AdShowEvent(AdShowEventName.ViewClosed)
        fun viewRequest() = AdShowEvent(AdShowEventName.ViewRequest)
    }
}
