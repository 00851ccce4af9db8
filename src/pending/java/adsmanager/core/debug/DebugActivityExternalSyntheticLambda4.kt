/*
 * Forwards a dialog button press to one of three class-level DebugActivity methods. The classId
 * picks both the target and how the three loosely typed fields are read. Ids 0 and 1 treat subject
 * as an AdType, payload as a LinkedHashMap and extra as a String. Every other id treats them as an
 * EditText, a CloseStrategy and a Button.
 */
package adsmanager.core.debug

import adsmanager.core.api.AdType
import adsmanager.core.debug.autowatch.CloseStrategy
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import java.io.Serializable

class DebugActivityExternalSyntheticLambda4(
    private val activity: DebugActivity,
    private val subject: Any,
    private val payload: Serializable,
    private val extra: Any,
    private val classId: Int
) : DialogInterface.OnClickListener {

    /**
     * The casts run at press time. A listener built with values that do not match its id fails
     * with ClassCastException only when the button is pressed, not when it is created.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (classId) {
            0 -> {
                val map = payload as LinkedHashMap<*, *>
                val s = extra as String
                DebugActivity.r8lambdaLt8X_8mAcPV3t_PhfK31bZjVXsA(
                    activity,
                    subject as AdType,
                    map,
                    s, dialog, which
                )
            }
            1 -> {
                val map = payload as LinkedHashMap<*, *>
                val s = extra as String
                DebugActivity.r8lambdakvOcGlU2ADOtmIs6roNs3AvuNkA(
                    activity,
                    subject as AdType,
                    map,
                    s, dialog, which
                )
            }
            else -> DebugActivity.r8lambdassnAPlD05hm7bsPEaHscJQn0jwA(
                activity,
                subject as EditText, payload as CloseStrategy, extra as Button, dialog, which
            )
        }
    }
}
