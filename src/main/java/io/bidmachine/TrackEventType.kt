package io.bidmachine

/**
 * The kinds of event the SDK tracks; a tracking URL names its event by the action value.
 */
enum class TrackEventType {
    CrashReport,
    AnrReport,
    InitLoading,
    Error,
    ;

    val actionValue: Int
        get() = ordinal
}
