package io.adn.sdk.internal.ui.fullscreen.model

/** The steps of a fullscreen ad or scene that each run once (see the lifecycle executor's runOnce). */
internal enum class FullscreenAdLifecycleEvent {
    Shown,
    Displayed,
    Clicked,
    Dismissed,
    Destroyed,
}
