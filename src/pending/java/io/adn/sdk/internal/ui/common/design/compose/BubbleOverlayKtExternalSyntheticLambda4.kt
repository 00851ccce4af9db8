/*
 * Captures the arguments of a pill or card bubble so the matching composable can be replayed on
 * recomposition. Both shapes share the same parameter list, so one field set serves both, and
 * classId chooses which call invoke makes.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import io.adn.sdk.internal.domain.model.ui.BubbleAnimation
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.bidmachine.BubbleOverlays

// Restarts PillBubble (classId 0) or CardBubble (any other classId) with the captured arguments
class BubbleOverlayKtExternalSyntheticLambda4(val position: ClickPosition, val firstText: String, val secondText: String, val thirdText: String, val fourthText: String, val firstColor: Long, val secondColor: Long, val thirdColor: Long, val fourthColor: Long, val dimension: Float, val animation: BubbleAnimation, val action: () -> Unit, val changedFlags: Int, val changedFlagsHigh: Int, val classId: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The low flag word gets bit 1 ORed in before the refresh, while the high word is
        // refreshed unchanged. The changed argument given to invoke is not used.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
        val updateChangedFlagsHigh = AnchoredGroupPath.updateChangedFlags(this.changedFlagsHigh)
        // Only 0 selects PillBubble. Every other value, not just 1, falls through to CardBubble
        // with the identical arguments.
        when (this.classId) {
            0 -> BubbleOverlays.PillBubble_jF_9VMk(this.position, this.firstText, this.secondText, this.thirdText, this.fourthText, this.firstColor, this.secondColor, this.thirdColor, this.fourthColor, this.dimension, this.animation, this.action, composer, updateChangedFlags, updateChangedFlagsHigh)
            else -> BubbleOverlays.CardBubble_jF_9VMk(this.position, this.firstText, this.secondText, this.thirdText, this.fourthText, this.firstColor, this.secondColor, this.thirdColor, this.fourthColor, this.dimension, this.animation, this.action, composer, updateChangedFlags, updateChangedFlagsHigh)
        }
    }
}
