package adsmanager.core.analytics

/**
 * Performance states an ad opportunity passes through.
 */
internal enum class AdPerfState {
    PRELOAD,
    ATTEMPT,
    SHOWABLE,
    SOLID,
}
