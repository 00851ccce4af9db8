package adsmanager.core.analytics

/**
 * Analytics event fired from the cache flow, carrying the shared
 * [AdsCommonParams].
 */
internal interface IAdsCacheEvent : IAnalyticsEvent {
    /**
     * Parameters shared by every cache-flow event.
     */
    val common: AdsCommonParams
}
