package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The **Load Monitor** panel: the load state of each ad unit, over the debug Activity. */
internal object LoadMonitorPanel {
    fun showIfEnabled(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        if (!DebugPreferences.isLoadMonitorEnabled(activity)) return
        showTextPanel(activity, "Load Monitor\n" + adsManager.mediation.loadStateSnapshots.joinToString("\n") { it.toString() })
    }
}

/** Shows [text] in a small panel in the top corner of [activity], kept on the foreground Activity. */
internal fun showTextPanel(activity: Activity, text: String) {
    activity.runOnUiThread {
        val view = TextView(activity).apply {
            setBackgroundColor(Color.argb(200, 0, 0, 0))
            setTextColor(Color.WHITE)
            textSize = 10f
            this.text = text
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END,
        )
        DebugPanelHost.attach(activity, view, params)
    }
}
