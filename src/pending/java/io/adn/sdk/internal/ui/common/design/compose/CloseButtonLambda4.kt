/*
 * Replays a typed close button call from fourteen captured values. Invoke passes them, the
 * composer and two changed masks to U.CloseButton_xTXcIrk.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.bidmachine.internal.U

/**
 * Recompose callback of the typed close button: calls it again with its captured arguments and both changed masks.
 */
@Suppress("LongParameterList")
internal class CloseButtonLambda4(
    val type: CloseButtonType?,
    val textColor: Long,
    val backgroundColor: Long,
    val onClick: (() -> Unit)?,
    val onActionClick: (() -> Unit)?,
    val progressRatio: Float,
    val modifier: Modifier?,
    val borderColor: Long,
    val progressColor: Long,
    val progressBackgroundColor: Long,
    val buttonSize: Long,
    val iconRes: Int,
    val actionLabel: String?,
    val closeLabel: String?,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // Only the first mask gets bit 0; for example, a captured 8 goes in as 9.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // The second mask is updated as captured, without bit 0, so a captured 8 goes in as 8.
        val updatedFlags1 = AnchoredGroupPath.updateChangedFlags(changed1)
        // The arguments must stay in this exact order: several Long values run side by side
        // (colors, sizes), so swapping two of them would still compile but draw wrongly.
        U.CloseButton_xTXcIrk(
            type,
            textColor,
            backgroundColor,
            onClick,
            onActionClick,
            progressRatio,
            modifier,
            borderColor,
            progressColor,
            progressBackgroundColor,
            buttonSize,
            iconRes,
            actionLabel,
            closeLabel,
            composer,
            updatedFlags,
            updatedFlags1,
        )
    }
}
