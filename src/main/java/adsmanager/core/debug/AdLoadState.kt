package adsmanager.core.debug

/** Load state of an ad the debug console loads by hand. */
enum class AdLoadState {
    NOT_LOADED,
    LOADED,
    FAILED,
}
