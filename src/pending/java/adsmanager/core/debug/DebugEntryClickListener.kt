/*
 * Forwards a click on a debug entry row to one of three DebugActivity handlers, carrying a
 * collection, a container layout, a text view and two strings. The constructor used decides which
 * handler runs, because each constructor sets its own variant. The collection is kept as Any and
 * cast back to a Map or an ArrayList in onClick to match that variant.
 */
package adsmanager.core.debug

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class DebugEntryClickListener : View.OnClickListener {
    // Selects which DebugActivity handler the click is forwarded to.
    val variant: Int
    val activity: DebugActivity
    /**
     * Holds a Map for variants 0 and 1 and an ArrayList for variant 2; onClick relies on this
     * pairing when it casts.
     */
    val entries: Any
    val container: LinearLayout
    val textView: TextView
    val primaryText: String
    val secondaryText: String

    constructor(activity: DebugActivity, list: ArrayList<*>, linearLayout: LinearLayout, textView: TextView, str: String, str2: String) {
        this.variant = 2
        this.activity = activity
        this.entries = list
        this.container = linearLayout
        this.textView = textView
        this.primaryText = str
        this.secondaryText = str2
    }

    constructor(map: Map<*, *>, str: String, debugActivity: DebugActivity, linearLayout: LinearLayout, textView: TextView, str2: String) {
        this.variant = 0
        this.entries = map
        this.primaryText = str
        this.activity = debugActivity
        this.container = linearLayout
        this.textView = textView
        this.secondaryText = str2
    }

    /**
     * Takes the same parameter types as the constructor above in a different order: activity moves
     * from third to last, and that order alone selects variant 1 instead of 0.
     */
    constructor(map: Map<*, *>, str: String, linearLayout: LinearLayout, textView: TextView, str2: String, debugActivity: DebugActivity) {
        this.variant = 1
        this.entries = map
        this.primaryText = str
        this.container = linearLayout
        this.textView = textView
        this.secondaryText = str2
        this.activity = debugActivity
    }

    override fun onClick(view: View) {
        when (this.variant) {
            0 -> DebugActivity.onMapEntryClick(
                this.entries as Map<*, *>,
                this.primaryText,
                this.activity,
                this.container,
                this.textView,
                this.secondaryText,
                view
            )

            // Receives exactly the same arguments, in the same order, as variant 0; only the
            // handler differs.
            1 -> DebugActivity.onMapEntryEditClick(
                this.entries as Map<*, *>,
                this.primaryText,
                this.activity,
                this.container,
                this.textView,
                this.secondaryText,
                view
            )

            else -> DebugActivity.onListEntryClick(
                this.activity,
                this.entries as ArrayList<*>,
                this.container,
                this.textView,
                this.primaryText,
                this.secondaryText,
                view
            )
        }
    }
}
