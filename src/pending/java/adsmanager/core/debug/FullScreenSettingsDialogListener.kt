/*
 * Holds the full-screen settings dialog's six switches, three text inputs, ad type, seventeen
 * Ref.ObjectRef boxes, activity and key. On any dialog button click it passes them, followed by
 * the dialog and the button index, to DebugActivity.onFullScreenSettingsConfirmed, and reads none
 * of the controls itself. The list is the same as FullScreenConfigDialogListener's without its
 * config and callback.
 */
package adsmanager.core.debug

import adsmanager.core.api.AdType

import android.content.DialogInterface
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import kotlin.jvm.internal.Ref

/**
 * Because only the boxes are kept, values written into them after construction reach the handler.
 */
class FullScreenSettingsDialogListener(
    val firstSwitch: SwitchCompat,
    val firstInput: EditText,
    val secondSwitch: SwitchCompat,
    val thirdSwitch: SwitchCompat,
    val fourthSwitch: SwitchCompat,
    val secondInput: EditText,
    val fifthSwitch: SwitchCompat,
    val sixthSwitch: SwitchCompat,
    val thirdInput: EditText,
    val adType: AdType,
    val firstRef: Ref.ObjectRef<*>,
    val secondRef: Ref.ObjectRef<*>,
    val thirdRef: Ref.ObjectRef<*>,
    val fourthRef: Ref.ObjectRef<*>,
    val fifthRef: Ref.ObjectRef<*>,
    val sixthRef: Ref.ObjectRef<*>,
    val seventhRef: Ref.ObjectRef<*>,
    val eighthRef: Ref.ObjectRef<*>,
    val ninthRef: Ref.ObjectRef<*>,
    val tenthRef: Ref.ObjectRef<*>,
    val eleventhRef: Ref.ObjectRef<*>,
    val twelfthRef: Ref.ObjectRef<*>,
    val thirteenthRef: Ref.ObjectRef<*>,
    val fourteenthRef: Ref.ObjectRef<*>,
    val fifteenthRef: Ref.ObjectRef<*>,
    val sixteenthRef: Ref.ObjectRef<*>,
    val seventeenthRef: Ref.ObjectRef<*>,
    val activity: DebugActivity,
    val key: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The 31 arguments mirror the field order; because so many parameters share a type, a
        // reordering would compile silently, so this call and the handler's signature must change
        // together.
        DebugActivity.onFullScreenSettingsConfirmed(
            this.firstSwitch,
            this.firstInput,
            this.secondSwitch,
            this.thirdSwitch,
            this.fourthSwitch,
            this.secondInput,
            this.fifthSwitch,
            this.sixthSwitch,
            this.thirdInput,
            this.adType,
            this.firstRef,
            this.secondRef,
            this.thirdRef,
            this.fourthRef,
            this.fifthRef,
            this.sixthRef,
            this.seventhRef,
            this.eighthRef,
            this.ninthRef,
            this.tenthRef,
            this.eleventhRef,
            this.twelfthRef,
            this.thirteenthRef,
            this.fourteenthRef,
            this.fifteenthRef,
            this.sixteenthRef,
            this.seventeenthRef,
            this.activity,
            this.key,
            dialogInterface,
            i
        )
    }
}
