/*
 * Forwards a click to one of two class-level DebugActivity methods. It passes an ad type, the
 * activity, the clicked view, a layout, a text view, a string and a map. The two public
 * constructors take the same six values in different orders and differ only in the id they set:
 * the first gives 0, the second 1.
 */
package adsmanager.core.debug

import adsmanager.core.api.AdType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class DebugActivityExternalSyntheticLambda3 private constructor(
    private val adType: AdType,
    private val activity: DebugActivity,
    private val map: LinkedHashMap<*, *>,
    private val layout: LinearLayout,
    private val textView: TextView,
    private val s: String,
    private val classId: Int
) : View.OnClickListener {

    constructor(
        adType: AdType,
        activity: DebugActivity,
        map: LinkedHashMap<*, *>,
        layout: LinearLayout,
        textView: TextView,
        s: String
    ) : this(
        adType,
        activity,
        map,
        layout,
        textView,
        s,
        0
    )

    constructor(
        activity: DebugActivity,
        s: String,
        map: LinkedHashMap<*, *>,
        adType: AdType,
        layout: LinearLayout,
        textView: TextView
    ) : this(
        adType,
        activity,
        map,
        layout,
        textView,
        s,
        1
    )

    /**
     * Both targets get the arguments in the same order, with the clicked view placed after the
     * activity and the map moved to the end.
     */
    override fun onClick(view: View) {
        when (classId) {
            0 -> DebugActivity.r8lambdaW5hkqJQ_csE9sZ8hDshLbZ1ucBM(
                adType, activity,
                view, layout, textView, s, map
            )
            else -> DebugActivity.r8lambdacmroez4AtoMt7DzRddGO_u1e1To(
                adType, activity,
                view, layout, textView, s, map
            )
        }
    }
}
