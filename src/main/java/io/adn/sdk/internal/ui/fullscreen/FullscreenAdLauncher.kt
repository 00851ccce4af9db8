/*
 * Starts the fullscreen ad activity from the given activity with a bare intent that carries no
 * extras or flags.
 */
package io.adn.sdk.internal.ui.fullscreen

import android.app.Activity
import android.content.Intent

/**
 * Launches the [FullscreenAdActivity] to display fullscreen ad content.
 */
internal fun launchFullscreenAd(activity: Activity) {
    activity.startActivity(
        Intent(activity, FullscreenAdActivity::class.java)
    )
}
