package io.adn.sdk.internal.thirdparty.omsdk.model

/** A video's Open Measurement playback milestones, each reported once (written from its caller, the native video's progress callback). */
internal enum class QuartileEvent {
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
}
