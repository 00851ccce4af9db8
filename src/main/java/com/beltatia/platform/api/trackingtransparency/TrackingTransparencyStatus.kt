/*
 * Lists resolution states, each tied to a fixed integer wireValue from 0 to 2.
 */
package com.beltatia.platform.api.trackingtransparency

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Advertising-id resolution status.
 */
enum class TrackingTransparencyStatus(@property:PlatformBindingApi val wireValue: Int) {
    PENDING(0),
    GRANTED(1),
    DENIED(2),
}
