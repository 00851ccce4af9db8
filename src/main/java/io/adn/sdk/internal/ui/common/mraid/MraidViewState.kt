package io.adn.sdk.internal.ui.common.mraid

/** The MRAID state of the ad's view, as the ad's script reads it (mraid.getState()). */
internal enum class MraidViewState(val value: String) {
    Loading("loading"),
    Default("default"),
    Expanded("expanded"),
    Resized("resized"),
    Hidden("hidden"),
}
