/*
 * Turns an event name and its string parameters into one space-separated breadcrumb line that
 * starts with the [wild-ads] prefix. Sensitive keys are removed first, the remaining keys get a
 * deterministic order, and the result is cut to MAX_LINE_CHARS.
 */
package adsmanager.core.analytics

/**
 * Pure renderer for the Firebase breadcrumb line format.
 */
internal object FirebaseBreadcrumbs {
    /** Hard cap on the rendered line length (512 UTF-16 chars). */
    const val MAX_LINE_CHARS = 512

    private const val PREFIX = "[wild-ads]"

    /**
     * Revenue, bid and eCPM keys match by substring, so names such as ad_revenue or bid_floor_usd
     * are dropped too, while player_id must match exactly.
     */
    private fun isRedacted(key: String): Boolean =
        key.contains("revenue") ||
            key.contains("bid_floor") ||
            key.contains("bid_ceiling") ||
            key.contains("ecpm") ||
            key == "player_id"

    /**
     * Renders one breadcrumb line for [eventName] with redacted, stably-serialized [params].
     * Revenue, bid floor/ceiling, eCPM and player id values are dropped before rendering.
     */
    fun render(
        eventName: String,
        params: Map<String, String>,
    ): String {
        val kept =
            params.filterKeys { !isRedacted(it) }
        // Follows the PRIORITY_KEYS order, not the map order, and skips keys that are absent after
        // redaction.
        val priority = PRIORITY_KEYS.mapNotNull { key -> kept[key]?.let { key to it } }
        val rest =
            (kept - PRIORITY_KEYS.toSet()).toSortedMap().entries
                .map { (k, v) -> k to v }
        // Example: {type=banner, zone=top, revenue=0.5, placement=home} renders as placement=home
        // type=banner zone=top, because revenue is redacted and the priority keys come first.
        val assignments = (priority + rest).joinToString(" ") { (k, v) -> "$k=$v" }
        // With no parameters left, the line is just the prefix and the event name, with no
        // trailing space.
        val line = if (assignments.isEmpty()) "$PREFIX $eventName" else "$PREFIX $eventName $assignments"
        // Truncation can cut through an assignment; it falls on the unlisted keys, rendered after
        // the priority keys.
        return line.take(MAX_LINE_CHARS)
    }

    // Keys rendered first, in this fixed order; all other keys are sorted alphabetically and rendered after them.
    private val PRIORITY_KEYS =
        listOf(
            "placement",
            "placement_ad_type",
            "type",
            "provider",
            "creative_id",
            "mediation",
            "selected_strategy",
            "opportunity_id",
            "error_code",
            "failure_reason",
            "initialization_duration",
        )

    /**
     * The breadcrumb event names.
     */
    val DEFAULT_EVENTS: List<String> =
        listOf(
            "ads:view-attempt",
            "ads:view-start",
            "ads:view-click",
            "ads:view-close",
            "ads:initialization-start",
            "ads:initialization-success",
            "ads:initialization-fail",
            "ads:mediation-initialization-start",
            "ads:mediation-initialization-success",
            "ads:mediation-initialization-fail",
        )
}
