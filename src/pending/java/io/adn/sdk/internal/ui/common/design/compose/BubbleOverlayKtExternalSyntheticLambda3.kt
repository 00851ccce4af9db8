/*
 * Captures all the arguments of the templated bubble overlay so the call can be replayed when its
 * scope is recomposed. invoke passes the fields back in the same order they were captured, with
 * two refreshed flag words.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import io.adn.sdk.internal.domain.model.ui.BubbleAnimation
import io.adn.sdk.internal.domain.model.ui.BubbleTemplate
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.bidmachine.BubbleOverlays

// Restarts the templated BubbleOverlay with the captured arguments
class BubbleOverlayKtExternalSyntheticLambda3(val template: BubbleTemplate, val position: ClickPosition, val firstText: String, val secondText: String, val thirdText: String, val fourthText: String, val firstColor: Long, val secondColor: Long, val thirdColor: Long, val fourthColor: Long, val animation: BubbleAnimation, val firstAction: () -> Unit, val secondAction: () -> Unit, val changedFlags: Int, val changedFlagsHigh: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is forced on in the low flag word before the refresh. The high word is refreshed
        // as stored, and the incoming changed value is unused.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
        val updateChangedFlagsHigh = AnchoredGroupPath.updateChangedFlags(this.changedFlagsHigh)
        BubbleOverlays.BubbleOverlay_ZvBzUXY(this.template, this.position, this.firstText, this.secondText, this.thirdText, this.fourthText, this.firstColor, this.secondColor, this.thirdColor, this.fourthColor, this.animation, this.firstAction, this.secondAction, composer, updateChangedFlags, updateChangedFlagsHigh)
    }
}
