/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the outside name
 * com.android.billingclient.api.zzdn (not the billing client's class; the grab-bag of that name, with the
 * roles of other SDKs, stays in src/pending): here a streaming video's buffering tracker, which tells
 * onBuffering when the player starts or stops buffering. Only the members the io.adn callers use.
 */
package com.android.billingclient.api

import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.Player

internal class zzdn(private val onBuffering: (Boolean) -> Unit, @JvmField val classId: Int) {
    private var buffering = false

    /** Called on a state or loading change of [player]: buffering while the player waits for data. */
    @Suppress("UNUSED_PARAMETER")
    fun refreshBuffering(
        player: ExoPlayerImpl,
        playerState: Int,
        previousPlayerState: Int? = null,
        isLoading: Boolean? = null,
    ) {
        val nowBuffering = playerState == Player.STATE_BUFFERING
        if (nowBuffering != buffering) {
            buffering = nowBuffering
            onBuffering(nowBuffering)
        }
    }
}
