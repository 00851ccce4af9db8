package com.brirarix.renderer.domain.vast

import com.brirarix.renderer.domain.vast.views.VastCompanionView
import com.brirarix.renderer.domain.vast.views.VastVideoView

/**
 * Where a VAST renderer gets its media and its screens: loads the video and the end-card image,
 * opens the player screens, and drives the player for the video view.
 */
interface VastSourceAdapter {
    suspend fun loadImage(url: String)
    suspend fun loadVideo(url: String)
    fun presetView(renderer: VastRenderer)
    fun updatePlayer(
        view: VastVideoView,
        videoUrl: String?,
        onStart: () -> Unit,
        onError: (String) -> Unit,
        onCompleted: () -> Unit,
        onProgress: (Long, Long) -> Unit
    )
    fun updateBitmap(view: VastCompanionView, clickUrl: String?)
    fun pausePlayer()
    fun resumePlayer()
    fun releasePlayer()
}
