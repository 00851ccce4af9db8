/*
 * Receives a list of picked items and hands it, with the stored Ref.ObjectRef and button, to one
 * of eight DebugActivity handlers chosen by the variant, returning that handler's result.
 */
package adsmanager.core.debug

import android.widget.Button

import kotlin.jvm.internal.Ref

/**
 * Implementing Function1<List<*>, Any?> makes it fit the callback type that
 * DebugInputDialogListener and FullScreenConfigDialogListener store.
 */
class SelectionResultCallback(
    val selectionRef: Ref.ObjectRef<*>,
    val button: Button,
    // Selects which DebugActivity handler receives the picked items.
    val variant: Int
) : Function1<List<*>, Any?> {

    override fun invoke(list: List<*>): Any? {
        // Variants 0 to 6 follow the same order as DebugButtonClickListener's pickers: networks,
        // placements, adapters, formats, waterfalls, mediations, bidders; any other value,
        // including 7, goes to onFloorsPicked.
        return when (this.variant) {
            0 -> DebugActivity.onNetworksPicked(
                this.selectionRef,
                this.button,
                list
            )

            1 -> DebugActivity.onPlacementsPicked(
                this.selectionRef,
                this.button,
                list
            )

            2 -> DebugActivity.onAdaptersPicked(
                this.selectionRef,
                this.button,
                list
            )

            3 -> DebugActivity.onFormatsPicked(
                this.selectionRef,
                this.button,
                list
            )

            4 -> DebugActivity.onWaterfallsPicked(
                this.selectionRef,
                this.button,
                list
            )

            5 -> DebugActivity.onMediationsPicked(
                this.selectionRef,
                this.button,
                list
            )

            6 -> DebugActivity.onBiddersPicked(
                this.selectionRef,
                this.button,
                list
            )

            else -> DebugActivity.onFloorsPicked(
                this.selectionRef,
                this.button,
                list
            )
        }
    }
}
