package com.mibefen.sdk.engine.adformat

/**
 * The ad formats the engine inspects. Written from its callers: each has a numeric id, and the
 * full-screen ones are told apart from banners and natives.
 */
enum class AdFormat(val id: Int, val isFullScreenFormat: Boolean) {
    BANNER(0, false),
    INTERSTITIAL(1, true),
    REWARDED(2, true),
    NATIVE(3, false),
    REWARDED_INTERSTITIAL(4, true),
    SPLASH_SCREEN(5, true),
}
