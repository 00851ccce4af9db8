package io.adn.sdk.internal.domain.model.ad

/** The events of a linear creative that VAST tracking URLs hang on, as [VastLinearTracking] lists them. */
enum class VastTrackingEvent {
    CreativeView,
    Start,
    FirstQuartile,
    Midpoint,
    ThirdQuartile,
    Complete,
    Mute,
    Unmute,
    Pause,
    Resume,
    Rewind,
    Skip,
    CloseLinear,
    Progress,
}
