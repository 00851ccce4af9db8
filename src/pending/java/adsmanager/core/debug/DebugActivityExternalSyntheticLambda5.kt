/*
 * Forwards a dialog button press to one of five class-level DebugActivity methods picked by
 * classId, casting the two stored fields to the types each target expects. callback is typed
 * KeyEvent.Callback, which both EditText and Activity implement, so one field can hold either. Id
 * 0 reads it as an EditText; every other id reads it as a DebugActivity.
 */
package adsmanager.core.debug

import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerSize
import adsmanager.core.configuration.WildAdsConfig
import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.EditText

class DebugActivityExternalSyntheticLambda5(
    private val callback: KeyEvent.Callback,
    private val argument: Any,
    private val classId: Int
) : DialogInterface.OnClickListener {

    /**
     * Takes its arguments in the reverse order of the primary constructor and fixes the id at 1,
     * so the function lands in argument and the activity in callback.
     */
    constructor(
        function: Function1<*, *>,
        activity: DebugActivity
    ) : this(
        activity,
        function,
        1
    )

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (classId) {
            0 -> DebugActivity.r8lambdawt_cPQzhFN3lBIa1okpp84YhCQ8(
                callback as EditText,
                argument as Function1<*, *>, dialog, which
            )
            // Id 1 passes the function first and the activity second, the reverse of id 0's order.
            1 -> DebugActivity.r8lambda9q6Z8YSzdSBAZCZ280F8_SJ9ZWg(
                argument as Function1<*, *>,
                callback as DebugActivity, dialog, which
            )
            2 -> DebugActivity.r8lambdawt4a_jQgcUakcvAV41qijyflh2w(
                callback as DebugActivity,
                argument as WildAdsConfig, dialog, which
            )
            3 -> DebugActivity.r8lambdaB2qvIkqXMv_8Qksnf8PnJc_uGD8(
                callback as DebugActivity, argument as Array<BannerAutoPosition>, dialog, which
            )
            else -> DebugActivity.r8lambdaaW8Rd9LGw66bYJF9a84ODB2RLkI(
                callback as DebugActivity, argument as Array<BannerSize>, dialog, which
            )
        }
    }
}
