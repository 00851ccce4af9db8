/*
 * Carries consent-prompt flags, fixed at construction except askOnInit, which stays mutable.
 */
package com.beltatia.platform.api.trackingtransparency

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Runtime configuration for tracking transparency.
 */
data class TrackingTransparencyOptions @JvmOverloads constructor(
    val autoShowConsentPopup: Boolean = false,
    val customStoryboardName: String? = null,
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    @PlatformBindingApi
    var askOnInit: Boolean = true
}
