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
 * The **Event Log** overlay: lists the recent analytics events matching the filter,
 * newest first, up to [MAX_LINES] lines.
 */
object DebugEventLogOverlay {
    private var filter = DebugEventLog.DEFAULT_FILTER
    private val lines = ArrayDeque<String>()

    /** Events replayed once from the store buffer — never re-applied as live events. */
    private val replayed = Collections.newSetFromMap(IdentityHashMap<DebugAnalyticsEvent, Boolean>())

    private const val MAX_LINES = 6
    private const val PANEL_HEIGHT = 0.7

    /** Default origin, persisted origin and origin writer for the draggable panel. */
    private val panel = DebugScreenPanel(
        9f,
        PANEL_HEIGHT,
        { Pair(DebugScreenPanel.dp(it, 8), DebugScreenPanel.dp(it, 48)) },
        { DebugPreferences.eventLogOrigin(it) },
        { view, x, y -> DebugPreferences.setEventLogOrigin(view.context, x, y) },
    )

    private val handler = Handler(Looper.getMainLooper())
    private val listener: (DebugAnalyticsEvent) -> Unit = { event -> handler.post { add(event) } }

    val isShowing: Boolean get() = panel.isShowing

    /** Stops the overlay and clears the lines. */
    fun hide() {
        DebugAnalyticsEventStore.shared.removeListener(listener)
        replayed.clear()
        panel.hide()
        lines.clear()
    }

    /** Toggles the overlay, persisting [filter] as the default (kept as-is on hide). */
    fun toggle(adsManager: WildlifeAdsManager, filter: String) {
        val activity = adsManager.currentDebugActivity() ?: return
        // The filter is persisted on both show and hide, so it becomes the default either way.
        DebugPreferences.setEventLogFilter(activity, filter)
        if (isShowing) {
            DebugPreferences.setEventLogEnabled(activity, false)
            hide()
        } else {
            DebugPreferences.setEventLogEnabled(activity, true)
            show(activity, filter)
        }
    }

    /**
     * Shows the overlay on the current debug Activity when the launch option, or failing that
     * the persisted preference, enables it. The filter comes from the launch option, else
     * from the preferences.
     */
    fun showIfEnabled(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        val launch = DebugLaunchOptions.from(activity)
        // The launch option overrides the preference, including when it is false.
        if (!isShowing && (launch.eventLog ?: DebugPreferences.isEventLogEnabled(activity))) {
            val chosenFilter = launch.eventLogFilter ?: DebugPreferences.eventLogFilter(activity)
            // Touches are taken only when the overlay was enabled by the preference, not by the
            // launch option.
            handler.post { show(activity, chosenFilter, takesTouches = launch.eventLog == null) }
        }
    }

    /** @param takesTouches false when the overlay was enabled by a launch option. */
    private fun show(activity: Activity, filter: String, takesTouches: Boolean = true) {
        if (isShowing) return
        // The filter is set before the replay, so the history is filtered with the new value.
        this.filter = filter
        panel.show(activity, takesTouches)
        // The listener is added before history is read. Events present in both are skipped once in
        // add through replayed.
        DebugAnalyticsEventStore.shared.addListener(listener)
        // Replay the stored history in reverse order through the filter.
        val history = DebugAnalyticsEventStore.shared.getEvents()
        replayed.addAll(history)
        // Reversed iteration with addFirst leaves the kept lines in the store's order. Only the
        // first MAX_LINES matching events of the list survive.
        history.reversed().forEach { record(it) }
        render()
    }

    private fun add(event: DebugAnalyticsEvent) {
        if (!isShowing || replayed.remove(event)) return
        if (record(event)) render()
    }

    /** Adds [event]'s line at the front when it passes the filter, keeping at most
     *  [MAX_LINES] lines; returns whether it was added. */
    private fun record(event: DebugAnalyticsEvent): Boolean {
        if (!DebugEventLog.matches(event.eventName, filter)) return false
        lines.addFirst(DebugEventLog.line(event.eventName, event.timestamp))
        // The oldest lines are dropped from the back, so at most six remain.
        while (lines.size > MAX_LINES) lines.removeLast()
        return true
    }

    /**
     * A blank filter renders as "No  events yet", with two spaces.
     */
    private fun render() = panel.setText(
        if (lines.isEmpty()) "No $filter events yet" else lines.joinToString("\n"),
    )
}
