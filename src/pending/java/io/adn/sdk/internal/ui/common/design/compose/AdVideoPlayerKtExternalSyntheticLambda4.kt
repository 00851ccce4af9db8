/*
 * A composable restart callback that calls AdVideoPlayer again with the captured arguments and the
 * supplied composer.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/* synthetic */ class AdVideoPlayerKtExternalSyntheticLambda4(
    val modifier: Modifier,
    val videoUrl: String,
    val onEnded: () -> Unit,
    val playAutomatically: Boolean,
    val isMute: Boolean,
    val isLooped: Boolean,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored; the stored flags with bit 0 set are passed through
        // updateChangedFlags instead.
        AdVideoPlayer(this.modifier, this.videoUrl, this.onEnded, this.playAutomatically, this.isMute, this.isLooped, composer, updateChangedFlags(this.changedFlags or 1))
    }
}
