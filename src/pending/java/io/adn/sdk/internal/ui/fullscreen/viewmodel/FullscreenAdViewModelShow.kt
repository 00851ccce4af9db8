/*
 * Builds the fullscreen activity config from the ad's settings and stores it, with this view model
 * as controller, in FullscreenAdActivity's static fields. It then starts that activity from the
 * caller.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import io.adn.sdk.internal.domain.model.ad.AdOrientation
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenActivityConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FullscreenAdViewModel.show(activity: Activity) {
    val config = FullscreenActivityConfig(
        orientation = when (ad.config.orientation) {
            AdOrientation.LANDSCAPE -> SCREEN_ORIENTATION_LANDSCAPE
            AdOrientation.PORTRAIT -> SCREEN_ORIENTATION_PORTRAIT
            // With no orientation set, the caller's current requested orientation is kept.
            null -> activity.requestedOrientation
        },
        keepScreenOn = ad.config.keepScreenOn,
        useAdProgressPersistence = ad.config.adRestoreEnabled,
    )

    // Set before launch, so both are already in place when the activity starts.
    FullscreenAdActivity.adController = this
    FullscreenAdActivity.adConfig = config

    // Only the launch itself is switched to the main dispatcher.
    withContext(Dispatchers.Main) { FullscreenAdActivity.launch(activity) }
}
