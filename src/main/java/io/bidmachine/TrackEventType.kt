package io.bidmachine

/**
 * The kinds of event the SDK tracks.
 */
enum class TrackEventType {
    CrashReport,
    AnrReport,
}
