package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager
import adsmanager.core.analytics.DebugAnalyticsEvent
import adsmanager.core.analytics.DebugAnalyticsEventStore
import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Debug overlay that shows the [DebugAdQualityTag] lines computed from the live ad analytics stream.
 */
object DebugAdQualityTagOverlay {
    /**
     * Replaced with a fresh instance on hide, so the next show rebuilds the lines from history
     * alone.
     */
    private var tag = DebugAdQualityTag()
    /** Events replayed once from the store buffer — never re-applied as live events. */
    private val replayed = Collections.newSetFromMap(IdentityHashMap<DebugAnalyticsEvent, Boolean>())

    private const val TAG_HEIGHT = 0.62

    /** Default origin, persisted origin and origin writer for the draggable panel. */
    private val panel = DebugScreenPanel(
        10f,
        TAG_HEIGHT,
        {
            // The default origin is 8dp from the left and 42% down the screen; with a 2000px-tall
            // display that gives y = 840.
            Pair(
                DebugScreenPanel.dp(it, 8),
                (it.resources.displayMetrics.heightPixels * 0.42).toInt(),
            )
        },
        { DebugPreferences.adQualityTagOrigin(it) },
        { view, x, y -> DebugPreferences.setAdQualityTagOrigin(view.context, x, y) },
    )

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Events may arrive on any thread, so add always runs on the main looper. This single instance
     * is also what removeListener must match.
     */
    private val listener: (DebugAnalyticsEvent) -> Unit = { event -> handler.post { add(event) } }

    val isShowing: Boolean get() = panel.isShowing

    /** Hides the overlay and resets the tag. */
    fun hide() {
        // The listener is detached first. Adds already posted then return early because the panel
        // is hidden.
        DebugAnalyticsEventStore.shared.removeListener(listener)
        replayed.clear()
        panel.hide()
        tag = DebugAdQualityTag()
    }

    /** Toggles the overlay: persists the choice and shows/hides on the current debug Activity. */
    fun toggle(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        if (isShowing) {
            DebugPreferences.setAdQualityTagEnabled(activity, false)
            hide()
        } else {
            DebugPreferences.setAdQualityTagEnabled(activity, true)
            show(activity)
        }
    }

    /**
     * Shows the overlay on the current debug Activity when the launch option, or failing that
     * the persisted preference, enables it. When enabled by the launch option the panel does
     * not take touches.
     */
    fun showIfEnabled(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        val launch = DebugLaunchOptions.from(activity)
        val forced = launch.adQualityTag ?: DebugPreferences.isAdQualityTagEnabled(activity)
        // The launch option wins even when it is false; the preference is read only when the
        // option is absent.
        if (!isShowing && forced) {
            // Posted, so two queued shows can both see isShowing false; show rechecks it.
            handler.post { show(activity, takesTouches = launch.adQualityTag == null) }
        }
    }

    private fun show(activity: Activity, takesTouches: Boolean = true) {
        if (isShowing) return
        panel.show(activity, takesTouches)
        // The listener is added before history is read. An event may then sit both in history and
        // in a queued post; replayed makes add skip it once.
        DebugAnalyticsEventStore.shared.addListener(listener)
        val history = DebugAnalyticsEventStore.shared.getEvents()
        replayed.addAll(history)
        // Replay the stored history in reverse order before live events arrive.
        history.reversed().forEach { tag.apply(it.eventName, it.stringParameters()) }
        render()
    }

    private fun add(event: DebugAnalyticsEvent) {
        // The event is removed so it is skipped only once. Identity matching means an equal but
        // distinct event still applies.
        if (!isShowing || replayed.remove(event)) return
        val before = tag.lines()
        tag.apply(event.eventName, event.stringParameters())
        // The panel is redrawn only when the visible lines change.
        if (tag.lines() != before) render()
    }

    private fun render() = panel.setText(tag.lines().joinToString("\n"))

    /**
     * Parameter values of any type are compared as their toString text.
     */
    private fun DebugAnalyticsEvent.stringParameters(): Map<String, String> =
        parameters.mapValues { (_, v) -> v.toString() }
}
