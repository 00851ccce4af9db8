package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.i
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.ktor.http.URLBuilderKt
import kotlin.text.RegexKt

/**
 * Recompose callback shared by the video progress bar ([classId] 0), the inner progress bar ([classId] 1)
 * and the VAST progress bar (other ids).
 */
internal class VideoProgressBarLambda1(
    val isPlaying: Boolean,
    val progress: Any?,
    val modifier: Modifier?,
    val color: Long,
    val changed: Int,
    val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // progress must be a PlaybackProgress or null for ids 0 and 1, and an i or null otherwise;
        // a mismatched classId throws ClassCastException.
        when (classId) {
            0 -> {
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                RegexKt.VideoProgressBar_Bx497Mc(isPlaying, progress as PlaybackProgress?, modifier, color, composer, updatedFlags)
            }
            1 -> {
                // Same arguments and mask handling as id 0; only the callee differs.
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                RegexKt.ProgressBar_ww6aTOc(isPlaying, progress as PlaybackProgress?, modifier, color, composer, updatedFlags)
            }
            else -> {
                // This variant passes the changed mask without updating it.
                URLBuilderKt.a(isPlaying, progress as i?, modifier, color, composer, changed or 1)
            }
        }
    }
}
