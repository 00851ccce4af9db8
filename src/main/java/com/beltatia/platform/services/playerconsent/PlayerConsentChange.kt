/*
 * Holds whether a request is required, whether the status changed, and the status.
 */
package com.beltatia.platform.services.playerconsent

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
data class PlayerConsentChange internal constructor(
    val requestRequired: Boolean,
    val statusChanged: Boolean,
    val status: Int,
)
