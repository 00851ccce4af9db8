/*
 * Calls loadScene with the given activity and does nothing else, suspending for as long as
 * loadScene does.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity

/**
 * Loads the scene into the given activity
 * */
internal suspend fun FullscreenSceneViewModel.onActivityCreatedLoadScene(
    activity: FullscreenAdActivity,
) {
    loadScene(activity)
}
