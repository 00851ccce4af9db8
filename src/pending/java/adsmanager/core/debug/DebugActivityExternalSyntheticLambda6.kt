/*
 * Forwards a dialog button press to a single DebugActivity method along with sixteen captured
 * values. These are five EditTexts, six SwitchCompats, an ad-unit config, a string, a map, the
 * activity and a no-argument function. There is no id: every press goes to the same target, with
 * dialog and which added after the captured values.
 */
package adsmanager.core.debug

import adsmanager.core.configuration.WildAdUnitConfig
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat

class DebugActivityExternalSyntheticLambda6(
    private val text: EditText,
    private val config: WildAdUnitConfig,
    private val text1: EditText,
    private val text2: EditText,
    private val compat: SwitchCompat,
    private val compat1: SwitchCompat,
    private val text3: EditText,
    private val compat2: SwitchCompat,
    private val compat3: SwitchCompat,
    private val text4: EditText,
    private val compat4: SwitchCompat,
    private val compat5: SwitchCompat,
    private val s: String,
    private val map: Map<*, *>,
    private val activity: DebugActivity,
    private val function: Function0<*>
) : DialogInterface.OnClickListener {

    /**
     * The views are held as references, so whatever the target reads from them reflects their
     * contents at press time, not when the listener was built.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        DebugActivity.r8lambdaP_XOOEQkW0gvzimZBDzP_E9w7ig(
            text,
            config,
            text1,
            text2,
            compat,
            compat1,
            text3,
            compat2,
            compat3,
            text4,
            compat4,
            compat5,
            s,
            map,
            activity,
            function, dialog, which
        )
    }
}
