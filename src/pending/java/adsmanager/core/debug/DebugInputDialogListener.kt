/*
 * Forwards a dialog button click to one of two DebugActivity handlers and appends the dialog and
 * the button index. Each constructor sets the variant and fills the same seven fields with
 * different kinds of objects: either an ad unit input with its map, ad type, layout, text view and
 * string, or a set of switches, a spinner and a list callback. onClick casts each field back to
 * the kind its constructor stored.
 */
package adsmanager.core.debug

import adsmanager.core.api.AdType

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

class DebugInputDialogListener : DialogInterface.OnClickListener {
    // Selects which DebugActivity handler the dialog click is forwarded to.
    val variant: Int
    /**
     * Typed as TextView so it can hold either the EditText of variant 0 or the SwitchCompat of
     * variant 1, since both are TextView subclasses.
     */
    val inputView: TextView
    val firstValue: Any
    val secondValue: Any
    val activity: DebugActivity
    /**
     * Holds a LinearLayout in variant 0 and a SwitchCompat in variant 1; View is their common
     * type.
     */
    val containerView: View
    val textView: TextView
    val extra: Any

    constructor(editText: EditText, map: Map<*, *>, adType: AdType, debugActivity: DebugActivity, linearLayout: LinearLayout, textView: TextView, str: String) {
        this.variant = 0
        this.inputView = editText
        this.firstValue = map
        this.secondValue = adType
        this.activity = debugActivity
        this.containerView = linearLayout
        this.textView = textView
        this.extra = str
    }

    constructor(switchCompat: SwitchCompat, switchCompat2: SwitchCompat, spinner: Spinner, switchCompat3: SwitchCompat, switchCompat4: SwitchCompat, function1: Function1<List<*>, Any?>, debugActivity: DebugActivity) {
        this.variant = 1
        this.inputView = switchCompat
        this.firstValue = switchCompat2
        this.secondValue = spinner
        this.containerView = switchCompat3
        this.textView = switchCompat4
        // The callback is stored as Any here and cast back to Function1<List<*>, Any?> when
        // variant 1 is forwarded.
        this.extra = function1
        this.activity = debugActivity
    }

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (this.variant) {
            0 -> DebugActivity.onAdUnitInputConfirmed(
                this.inputView as EditText,
                this.firstValue as Map<*, *>,
                this.secondValue as AdType,
                this.activity,
                this.containerView as LinearLayout,
                this.textView,
                this.extra as String,
                dialogInterface,
                i
            )

            else -> DebugActivity.onFilterOptionsConfirmed(
                this.inputView as SwitchCompat,
                this.firstValue as SwitchCompat,
                this.secondValue as Spinner,
                this.containerView as SwitchCompat,
                this.textView as SwitchCompat,
                this.extra as Function1<List<*>, Any?>,
                this.activity,
                dialogInterface,
                i
            )
        }
    }
}
