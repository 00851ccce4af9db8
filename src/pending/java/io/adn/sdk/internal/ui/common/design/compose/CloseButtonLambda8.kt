/*
 * Replays a progress close button call. The captured ratio, colors, stroke width, icon, label and
 * both click handlers go, with the composer and an updated mask, to U.ProgressCloseButton_ZqpyQbg.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import io.bidmachine.internal.U

/**
 * Recompose callback of the progress close button.
 */
@Suppress("LongParameterList")
internal class CloseButtonLambda8(
    val progressRatio: Float,
    val progressColor: Long,
    val progressBackgroundColor: Long,
    val textColor: Long,
    val backgroundColor: Long,
    val strokeWidth: Float,
    val iconRes: Int,
    val label: String?,
    val onClick: (() -> Unit)?,
    val onActionClick: (() -> Unit)?,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // Bit 0 is set before updating; for example, 16 becomes 17.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // The leading arguments are Float, four Longs, then Float, so the order must match the
        // target exactly; a swapped color pair would still compile.
        U.ProgressCloseButton_ZqpyQbg(
            progressRatio,
            progressColor,
            progressBackgroundColor,
            textColor,
            backgroundColor,
            strokeWidth,
            iconRes,
            label,
            onClick,
            onActionClick,
            composer,
            updatedFlags,
        )
    }
}
