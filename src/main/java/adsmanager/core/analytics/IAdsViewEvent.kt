package adsmanager.core.analytics

import adsmanager.core.mediation.WildAdInfo

/**
 * Analytics event fired from the view flow, carrying the shared
 * [AdsViewParams] and, when available, the shown ad's info.
 */
internal interface IAdsViewEvent : IAnalyticsEvent {
    /**
     * Parameters shared by every view-flow event.
     */
    val common: AdsViewParams

    /** Info of the ad the event refers to, if any. */
    val adInfo: WildAdInfo?
}
