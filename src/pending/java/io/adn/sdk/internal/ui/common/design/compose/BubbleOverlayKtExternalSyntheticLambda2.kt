/*
 * Holds the arguments of one composable call so Compose can rerun it during recomposition. The
 * constructor that is used sets classId and fills the shared slots firstValue, secondValue,
 * thirdValue, action and otherAction, each with a different meaning. invoke casts those slots back
 * according to classId, so each constructor's slot layout has to match its branch in invoke.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.adn.sdk.internal.domain.model.ad.AdBubbleConfig
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker
import io.bidmachine.AdTrackingViews
import io.bidmachine.BubbleOverlays

// Restarts BubbleOverlay (classId 0) or AdTrackingView (any other classId) with the captured arguments
class BubbleOverlayKtExternalSyntheticLambda2 : (Composer, Int) -> Unit {
    /**
     * The first constructor sets this to 0 and the second sets it to 1. invoke sends every
     * non-zero value to AdTrackingView.
     */
    val classId: Int
    val firstValue: Any?
    val secondValue: Any?
    val thirdValue: Any?
    val text: String
    val action: () -> Unit
    val otherAction: Function<*>
    val changedFlags: Int

    /**
     * This constructor stores position, state and config in the first three slots, and the two
     * callbacks in action and otherAction.
     */
    constructor(
        position: ClickPosition,
        state: PromotedAppUiState,
        config: AdBubbleConfig,
        text: String,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        changedFlags: Int
    ) {
        this.classId = 0
        this.firstValue = position
        this.secondValue = state
        this.thirdValue = config
        this.text = text
        this.action = firstAction
        this.otherAction = secondAction
        this.changedFlags = changedFlags
    }

    /**
     * This constructor stores modifier, tracker and the first listener in the first three slots.
     * The second listener goes in otherAction and the plain callback in action.
     */
    constructor(
        text: String,
        modifier: Modifier,
        tracker: ViewVisibilityTracker,
        firstListener: Function1<*, *>,
        secondListener: Function1<*, *>,
        action: () -> Unit,
        changedFlags: Int
    ) {
        this.classId = 1
        this.text = text
        this.firstValue = modifier
        this.secondValue = tracker
        this.thirdValue = firstListener
        this.otherAction = secondListener
        this.action = action
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The stored flags are ORed with 1 before they are refreshed, and the changed argument
        // passed to invoke is ignored.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
        when (this.classId) {
            0 -> BubbleOverlays.BubbleOverlay(this.firstValue as ClickPosition, this.secondValue as PromotedAppUiState, this.thirdValue as AdBubbleConfig, this.text, this.action, this.otherAction as () -> Unit, composer, updateChangedFlags)
            else -> AdTrackingViews.AdTrackingView(this.text, this.firstValue as Modifier, this.secondValue as ViewVisibilityTracker, this.thirdValue as (Any?) -> Unit, this.otherAction as (Any?) -> Unit, this.action, composer, updateChangedFlags)
        }
    }
}
