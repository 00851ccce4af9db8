/*
 * Names ad analytics event types, each with a long name that starts with "ads:". They fall into
 * groups: cache and view records, auctions, rewards, opportunity analytics, mediation,
 * initialization and preload routines, lifecycle and exceptions.
 */
package com.eldatec.libs.ads.core.domain.analytics

/**
 * longName is not built from the constant name: cacheTimeout maps to "ads:timeout" and
 * viewCompleted to "ads:cview". Read longName for the external value, not name().
 */
enum class EventType(val longName: String) {

    // records
    cacheRoutineStart("ads:cache-routine-start"),
    cacheRoutineFinished("ads:cache-routine-finished"),
    cacheRoutineError("ads:cache-routine-error"),
    cacheRequest("ads:cache-request"),
    cacheSuccess("ads:cache-success"),
    cacheFail("ads:cache-fail"),
    cacheTimeout("ads:timeout"),
    viewStart("ads:view-start"),
    viewClose("ads:view-close"),
    viewRequest("ads:view-request"),
    viewError("ads:view-error"),
    viewClick("ads:view-click"),
    viewCompleted("ads:cview"),

    // auction
    auctionRequest("ads:auction-request"),
    exchangeLatency("ads:exchange-latency"),
    exchangeDisabled("ads:exchange-disabled"),

    // reward
    videoRewarded("ads:view-reward"),
    videoNotRewarded("ads:view-no-reward"),

    // analytics
    viewOpportunity("ads:view-opportunity"),
    missedOpportunity("ads:missed-opportunity"),
    displayFailed("ads:display-failed"),

    // mediation
    bidRequest("ads:bid-request"),
    bidLatency("ads:bid-latency"),

    // mediation cads
    cadsRequest("ads:cads-request"),
    cadsLatency("ads:cads-latency"),

    // routines
    initializationRoutineStart("ads:initialization-routine-start"),
    initializationRoutineFinished("ads:initialization-routine-finished"),
    providerInitializationRoutineStart("ads:provider-initialization-routine-start"),
    providerInitializationRoutineFinished("ads:provider-initialization-routine-finished"),
    providerInitializationStart("ads:provider-initialization-start"),
    providerInitializationFinished("ads:provider-initialization-finished"),
    auctionRoutineStart("ads:auction-routine-start"),
    auctionRoutineFinished("ads:auction-routine-finished"),
    bannerPreloadRoutineStart("ads:banner-preload-routine-start"),
    bannerPreloadRoutineFinished("ads:banner-preload-routine-finished"),

    // lifecycle
    lifeCycleEvent("ads:lifecycle"),

    // error
    exception("ads:exception"),

}
