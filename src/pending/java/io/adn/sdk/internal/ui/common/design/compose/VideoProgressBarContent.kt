package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.i
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.ktor.http.URLBuilderKt
import kotlin.text.RegexKt

/**
 * Content of the animated visibility around a progress bar: [classId] 0 shows the playback progress bar,
 * other ids show the VAST progress bar.
 */
internal class VideoProgressBarContent(
    val classId: Int,
    val color: Long,
    val progress: Any?,
    val isPlaying: Boolean,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // A null modifier and a zero mask mean defaults and no parameter known unchanged;
                // progress must be a PlaybackProgress or null here, and an i or null below.
                RegexKt.ProgressBar_ww6aTOc(isPlaying, progress as PlaybackProgress?, null, color, composer, 0)
            }
            else -> {
                URLBuilderKt.a(isPlaying, progress as i?, null, color, composer, 0)
            }
        }
    }
}
