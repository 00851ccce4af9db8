/*
 * Wraps a refreshUnitsList call over a string-keyed map of units as a no-argument function. Unlike
 * the list form, it takes no mediation name.
 */
package adsmanager.core.debug

import android.widget.LinearLayout
import android.widget.TextView

private class WildAdUnitListEditorRefresh<T>(
    private val unitsContainer: LinearLayout,
    private val currentUnits: MutableMap<String, T>,
    private val titleText: TextView,
    private val adTypeName: String,
    private val activity: DebugActivity
) : () -> Unit {
    override fun invoke() {
        refreshUnitsList(unitsContainer, currentUnits, titleText, adTypeName, activity)
    }
}
