package adsmanager.core.analytics

/** An event of an ads request. */
internal interface IAdsRequestEvent : IAnalyticsEvent {
    val common: AdsRequestParams
}
