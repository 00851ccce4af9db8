/*
 * Replays the go-to-store close button call: three captured colors, the label and the click
 * handler go, with the composer, to U.GoToStoreCloseButton_3RVWG0I.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import io.bidmachine.internal.U

/**
 * Recompose callback of the "go to store" close button.
 */
internal class CloseButtonLambda5(
    val textColor: Long,
    val backgroundColor: Long,
    val borderColor: Long,
    val label: String?,
    val onClick: (() -> Unit)?,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // Bit 0 is set first; for example, 2 becomes 3.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        U.GoToStoreCloseButton_3RVWG0I(textColor, backgroundColor, borderColor, label, onClick, composer, updatedFlags)
    }
}
