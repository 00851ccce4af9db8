package io.bidmachine.rendering.internal

import io.bidmachine.rendering.model.AppearanceParams

/**
 * A view that takes its colours from the ad's appearance parameters.
 */
internal interface AppearanceTarget {
    fun applyAppearance(appearanceParams: AppearanceParams)
}
