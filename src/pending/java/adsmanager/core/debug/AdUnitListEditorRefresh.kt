/*
 * Wraps a refreshUnitsList call as a no-argument function. It captures the container, the unit
 * list, the title view, the mediation and ad type names, and the activity.
 */
package adsmanager.core.debug

import android.widget.LinearLayout
import android.widget.TextView

private class AdUnitListEditorRefresh(
    private val unitsContainer: LinearLayout,
    private val currentUnits: MutableList<AdUnitConfig>,
    private val titleText: TextView,
    private val mediationName: String,
    private val adTypeName: String,
    private val activity: DebugActivity
) : () -> Unit {
    override fun invoke() {
        refreshUnitsList(unitsContainer, currentUnits, titleText, mediationName, adTypeName, activity)
    }
}
