/*
 * Forwards a click to one of four DebugActivity handlers with the activity, the ad unit state and
 * the clicked view, choosing the handler by the variant fixed at construction.
 */
package adsmanager.core.debug

import android.view.View

class AdUnitStateClickListener(
    val activity: DebugActivity,
    val state: DebugActivity.AdUnitState,
    // Selects which DebugActivity handler the click is forwarded to.
    val variant: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Variants 0, 1 and 2 pick load, show and remove; any other value, negative ones included,
        // falls through to the details handler.
        when (this.variant) {
            0 -> DebugActivity.onLoadAdUnitClick(
                this.activity,
                this.state,
                view
            )

            1 -> DebugActivity.onShowAdUnitClick(
                this.activity,
                this.state,
                view
            )

            2 -> DebugActivity.onRemoveAdUnitClick(
                this.activity,
                this.state,
                view
            )

            else -> DebugActivity.onAdUnitDetailsClick(
                this.activity,
                this.state,
                view
            )
        }
    }
}
