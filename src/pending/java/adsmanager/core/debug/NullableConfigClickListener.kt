/*
 * Keeps an ad unit's key, nullable full-screen placement config, ad type, map, container, text
 * view and label, and on click passes them with the view to DebugActivity.onNullableConfigClick.
 */
package adsmanager.core.debug

import adsmanager.core.api.AdType
import adsmanager.core.configuration.INullableFullScreenPlacementConfig

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class NullableConfigClickListener : View.OnClickListener {
    val activity: DebugActivity
    val key: String
    val config: INullableFullScreenPlacementConfig
    val adType: AdType
    val map: Map<*, *>
    val container: LinearLayout
    val textView: TextView
    val label: String

    /**
     * Parameter order differs from the handler's: key is the second argument here, label the
     * fifth, activity the sixth and config last, so callers must follow this order while onClick
     * reorders the values for the handler.
     */
    constructor(map: Map<*, *>, str: String, linearLayout: LinearLayout, textView: TextView, str2: String, debugActivity: DebugActivity, adType: AdType, config: INullableFullScreenPlacementConfig) {
        this.activity = debugActivity
        this.key = str
        this.config = config
        this.adType = adType
        this.map = map
        this.container = linearLayout
        this.textView = textView
        this.label = str2
    }

    override fun onClick(view: View) {
        DebugActivity.onNullableConfigClick(
            this.activity,
            this.key,
            this.config,
            this.adType,
            this.map,
            this.container,
            this.textView,
            this.label,
            view
        )
    }
}
