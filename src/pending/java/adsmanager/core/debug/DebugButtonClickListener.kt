/*
 * Routes a view click to one of nine DebugActivity handlers, chosen by the variant given at
 * construction. Eight variants open a picker and need target to hold a Ref.ObjectRef and textView
 * to be a Button; the fallback treats target as an ad unit state. Both fields are stored loosely
 * typed so that one class can serve every case, and the casts in onClick restore the types.
 */
package adsmanager.core.debug

import android.view.View
import android.widget.Button
import android.widget.TextView

import kotlin.jvm.internal.Ref

class DebugButtonClickListener(
    val activity: DebugActivity,
    val target: Any,
    val textView: TextView,
    // Selects which DebugActivity handler the click is forwarded to.
    val variant: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Variants 0 to 7 cast textView to Button and target to Ref.ObjectRef; every other value
        // reaches onAdUnitStateClick, which gets target as DebugActivity.AdUnitState and textView
        // uncast. A wrong pairing throws ClassCastException only when the view is clicked, not at
        // construction.
        when (this.variant) {
            0 -> DebugActivity.openNetworkPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            1 -> DebugActivity.openPlacementPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            2 -> DebugActivity.openAdapterPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            3 -> DebugActivity.openFormatPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            4 -> DebugActivity.openWaterfallPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            5 -> DebugActivity.openMediationPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            6 -> DebugActivity.openBidderPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            7 -> DebugActivity.openFloorPicker(
                this.activity,
                this.target as Ref.ObjectRef<*>,
                this.textView as Button,
                view
            )

            else -> DebugActivity.onAdUnitStateClick(
                this.activity,
                this.target as DebugActivity.AdUnitState,
                this.textView,
                view
            )
        }
    }
}
