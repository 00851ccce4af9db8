/*
 * A callback whose classId selects the action: 0 plays or pauses the player according to flag, and
 * any other value releases the player only when flag is true.
 */
package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.repository.AdVideoPlayer

/* synthetic */ class AdVideoPlayerKtExternalSyntheticLambda0(
    val flag: Boolean,
    val player: AdVideoPlayer,
    val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                if (this.flag) {
                    this.player.play()
                } else {
                    this.player.pause()
                }
            }
            else -> {
                if (this.flag) {
                    this.player.release()
                }
            }
        }
    }
}
