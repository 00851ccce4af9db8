/*
 * Carries the full-screen placement config dialog's controls, value boxes, config object,
 * callback, activity and key until a dialog button is pressed. It then passes all 31 of them, plus
 * the dialog and the button index, to DebugActivity.onFullScreenConfigConfirmed, and holds no
 * logic of its own. Compared with FullScreenSettingsDialogListener it adds config, placed between
 * the fifteenth and sixteenth boxes, and callback, placed before activity.
 */
package adsmanager.core.debug

import adsmanager.core.api.AdType
import adsmanager.core.configuration.IFullScreenPlacementConfig

import android.content.DialogInterface
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import kotlin.jvm.internal.Ref

/**
 * The fields store the Ref.ObjectRef boxes themselves, not their contents, so a value put into a
 * box after this listener is built is what gets forwarded.
 */
class FullScreenConfigDialogListener(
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
    val config: IFullScreenPlacementConfig,
    val sixteenthRef: Ref.ObjectRef<*>,
    val seventeenthRef: Ref.ObjectRef<*>,
    val callback: Function1<List<*>, Any?>,
    val activity: DebugActivity,
    val key: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Arguments follow field order exactly. With seventeen Ref.ObjectRef, six SwitchCompat and
        // three EditText values, swapping two of the same type still compiles, so this order must
        // be kept in step with the handler's parameters.
        DebugActivity.onFullScreenConfigConfirmed(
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
            this.config,
            this.sixteenthRef,
            this.seventeenthRef,
            this.callback,
            this.activity,
            this.key,
            dialogInterface,
            i
        )
    }
}
